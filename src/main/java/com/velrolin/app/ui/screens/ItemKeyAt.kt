package com.velrolin.app.ui.screens

// extracted lambda from HistoryScreen.kt — LazyColumn items key body
public class ItemKeyAt(
        private val key: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        /**
         * Index must lie within items, or the list lookup throws.
         */
        override fun invoke(p0: Int): Any? = key(items[p0])
    }
