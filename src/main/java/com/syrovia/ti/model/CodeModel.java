package com.syrovia.ti.model;

/**
 * Gson mapping for answers read only by their code, e.g. Login/sendCode ("0" means success).
 */
public class CodeModel {
    private String code;

    public String getCode() {
        return code;
    }
}
