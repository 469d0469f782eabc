// Stand-in for ActivityStarter's @MakeActivityStarter (the library is not served): marks a class
// whose *Starter is checked in.
package activitystarter

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class MakeActivityStarter(val includeStartForResult: Boolean = false)
