/*
 * Plain mutable holder for the region tree. Each level is a list of the next: provinces hold
 * cities and cities hold areas. No field has a default, so any name or list is null until it is
 * set, and the getters return it as is.
 */
package com.bellaren.www.app.currency.bean;

import java.util.List;

/**
 * The region tree (1.0.0/area.tree): province p, its cities c (name n), their areas a (name s).
 */
public class CityVO {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One province. The tree is walked as getList, then getC, then getA.
     */
    public static class ListBean {
        private String p;
        private List<CBean> c;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public List<CBean> getC() {
            return c;
        }

        public void setC(List<CBean> c) {
            this.c = c;
        }

        /**
         * One city with its list of areas.
         */
        public static class CBean {
            private String n;
            private List<ABean> a;

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public List<ABean> getA() {
                return a;
            }

            public void setA(List<ABean> a) {
                this.a = a;
            }

            /**
             * One area, a leaf with only its name.
             */
            public static class ABean {
                private String s;

                public String getS() {
                    return s;
                }

                public void setS(String s) {
                    this.s = s;
                }
            }
        }
    }
}
