package com.bellaren.www.app.commodityRelease.bean;

/**
 * Real-name verification state (user.center.authenticationinfo).
 */
public class AuthenticationVO {

    private AuthenticationBean authentication;

    public AuthenticationBean getAuthentication() {
        return authentication;
    }

    public static class AuthenticationBean {

        /**
         * "1" in review, "2" verified, "9" failed; null when never applied.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
