package com.eldarel.constants

object StructuredIncidentConstants {

    // Main metadata objects

    object MainKeys {
        /**
         * These keys are looked up in the top-level metadata map.
         */
        const val TYPE: String = "type"
        const val TITLE: String = "title"
        const val FORMAT: String = "format"
        const val ATTRIBUTES: String = "attributes"
    }

    /**
     * These keys are looked up inside the attributes map. One key may serve several object types.
     */
    object AttributeKeys {

        /**
         * Display value in object.
         */
        const val DISPLAY: String = "display"

        // Icon object keys

        const val ICON: String = "icon"
        /**
         * ICON_COLOR and COLOR are separate keys. Lookups match exact, case-sensitive strings.
         */
        const val ICON_COLOR: String = "iconColor"
        const val COLOR: String = "color"
        const val SIZE: String = "size"

        // Detail object keys

        const val DETAIL_STYLES: String = "detailStyles"

        // Title object keys

        const val TITLE_STYLES: String = "titleStyles"

        // Date object keys

        const val DATE_FORMAT: String = "dateFormat"

        // Text object keys

        const val TEXT_STYLE: String = "textStyle"
        const val COPY_TO_CLIPBOARD: String = "copyToClipboard"

        // Bool object keys

        const val TRUE_TEXT: String = "trueText"
        const val FALSE_TEXT: String = "falseText"

        // Section object keys
        const val IS_EXPANDED: String = "isExpanded"

        // List object keys

        const val SEPARATOR: String = "separator"
        const val IS_PAGINATED: String = "isPaginated"
    }

}
