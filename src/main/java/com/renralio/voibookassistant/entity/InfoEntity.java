/*
 * Holds a qq string and a nested h5 object with privacy policy and user agreement strings. All
 * fields are private and reached through getters and setters, and each stays null until it is set.
 */
package com.renralio.voibookassistant.entity;

public class InfoEntity {

    private String qq;
    private H5DTO h5;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public H5DTO getH5() {
        return h5;
    }

    public void setH5(H5DTO h5) {
        this.h5 = h5;
    }

    /**
     * Declared static, so instances can be created without an enclosing InfoEntity.
     */
    public static class H5DTO {

        private String privacyPolicy;
        private String userAgreement;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public String getUserAgreement() {
            return userAgreement;
        }

        public void setUserAgreement(String userAgreement) {
            this.userAgreement = userAgreement;
        }
    }
}
