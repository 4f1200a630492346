/*
 * Callback delivering an authentication type, as a String, to the implementer.
 */
package com.bellaren.www.app.home.view;

public interface MyProfileView {
    void getAuthenticationType(String type);
}
