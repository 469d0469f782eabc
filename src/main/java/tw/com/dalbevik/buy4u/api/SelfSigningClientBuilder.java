/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package tw.com.dalbevik.buy4u.api;

public class SelfSigningClientBuilder {

}
