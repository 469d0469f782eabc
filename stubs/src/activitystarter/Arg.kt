// Stand-in for ActivityStarter's @Arg (the library is not served): marks a property that a
// checked-in *Starter class fills. Used as @Arg (property) and @get:Arg (getter).
package activitystarter

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.BINARY)
annotation class Arg
