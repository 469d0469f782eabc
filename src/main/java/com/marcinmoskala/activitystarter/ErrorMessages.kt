/*
 * Message texts for argument properties with no Arg annotation or a missing default.
 */
package com.marcinmoskala.activitystarter

internal object ErrorMessages {
    const val noAnnotation = "Element getter must be annotated with Arg"
    const val optionalValueNeeded = "Arguments that are optional and have not-nullable type must have defaut value specified"
}
