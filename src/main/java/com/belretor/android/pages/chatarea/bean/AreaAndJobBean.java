/*
 * Gson model of the area-and-job answer: objectFromData maps the JSON onto the nested beans by
 * field name, so each private field name must match its JSON key. Callers walk
 * getResultbody().getItems() to reach the cities and then getFuntypes() on a city to reach its job
 * types. A key absent from the JSON leaves its object field null and select false.
 */
package com.belretor.android.pages.chatarea.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Missing class, written from its callers: the answer of search/get_directchat_area.php, cities
 * (code, value) under resultbody.items, each with its job types under funtypes. select is the
 * city picker's own mark.
 */
public class AreaAndJobBean {

    private ResultbodyBean resultbody;

    public static AreaAndJobBean objectFromData(String json) {
        // A new Gson is built on every call; malformed JSON makes fromJson throw instead of
        // returning a partial bean.
        return new Gson().fromJson(json, AreaAndJobBean.class);
    }

    public ResultbodyBean getResultbody() {
        return resultbody;
    }

    public static class ResultbodyBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String code;
            private String value;
            /**
             * select is the only field with a setter, so it is the one value callers can change
             * after parsing.
             */
            private boolean select;
            private List<FuntypesBean> funtypes;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<FuntypesBean> getFuntypes() {
                return funtypes;
            }

            public static class FuntypesBean {
                private String code;
                private String value;

                public String getCode() {
                    return code;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
