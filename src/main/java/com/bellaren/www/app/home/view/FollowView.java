/*
 * Single no-argument callback the implementer receives for a follow action.
 */
package com.bellaren.www.app.home.view;

public interface FollowView {

    void getFollow();
}
