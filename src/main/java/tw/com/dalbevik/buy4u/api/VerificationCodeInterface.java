/*
 * Declares one no-argument method through which a type computes its own verification code.
 */
package tw.com.dalbevik.buy4u.api;

public interface VerificationCodeInterface {

    public void calcVerificationCode();

}
