package com.velrolin.app.ui.screens

// extracted lambda from HistoryScreen.kt — LazyColumn items contentType body
public class ItemContentTypeAt(
        private val contentType: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        /**
         * Maps the position to its element first; the index must be valid.
         */
        override fun invoke(p0: Int): Any? = contentType(items[p0])
    }
