package com.velrolin.app.ui.screens

// LazyColumn items contentType: the content type of the item at an index
public class ItemContentTypeAt(
        private val contentType: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        /**
         * Maps the position to its element first; the index must be valid.
         */
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
