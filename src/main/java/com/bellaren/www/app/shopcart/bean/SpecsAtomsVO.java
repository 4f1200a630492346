/*
 * Pairs a spec name with one of its values. The no-argument constructor leaves both fields null so
 * setters can fill them later. The two-argument constructor sets both at once.
 */
package com.bellaren.www.app.shopcart.bean;

/**
 * 描述：specs & atoms 实体类
 *
 *
 */

public class SpecsAtomsVO {

    /**
     * 规格名称 色/码
     */
    private String specs_name;

    /**
     * 子规格值  60/S/M
     */
    private String atom;

    public SpecsAtomsVO() {
    }

    public SpecsAtomsVO(String specs_name, String atom) {
        this.specs_name = specs_name;
        this.atom = atom;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public String getAtom() {
        return atom;
    }

    public void setAtom(String atom) {
        this.atom = atom;
    }
}
