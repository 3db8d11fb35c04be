package com.velrolin.app.ui.screens

// LazyColumn items key: the key of the item at an index
public class ItemKeyAt(
        private val key: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        /**
         * Index must lie within items, or the list lookup throws.
         */
        override fun invoke(index: Int): Any? = key(items[index])
    }
