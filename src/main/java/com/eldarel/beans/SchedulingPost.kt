package com.eldarel.beans

/**
 * Every field has a default, so SchedulingPost() is valid; isOverlapped and recurrences default
 * non-null but accept null.
 */
data class SchedulingPost (
    /**
     * Grupos
     */
    var groups: List<Int> = ArrayList(),
    /**
     * Indica si la programación tiene recurrencia
     */
    var hasRecurrence: Boolean = false,
    /**
     * Indica si hay alguna programación en el mismo horario
     */
    var isOverlapped: Boolean? = false,
    /**
     * Miembros de la programación
     */
    var members: List<MemberSchedule> = ArrayList(),
    /**
     * Indica el tipo de recurrencia de la programación
     */
    var recurrences: Recurrences? = Recurrences(),
    /**
     * Lista de programaciones
     */
    var schedulingList: List<Scheduling> = ArrayList()
)
