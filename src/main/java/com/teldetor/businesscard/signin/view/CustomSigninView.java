/*
 * Extends the sign-in view with callbacks that deliver uploaded pictures and audio as JSON
 * strings.
 */
package com.teldetor.businesscard.signin.view;

public interface CustomSigninView extends SignInView {
    void uploadPics(String picsJson);

    void uploadAudios(String audiosJson);
}
