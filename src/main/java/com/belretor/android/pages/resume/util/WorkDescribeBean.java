/*
 * Gson model for a work-description reply: a result and a status string, and a resultbody holding
 * a list of tags and a list of example job descriptions. Every class here, the outer one and its
 * three nested ones, offers the same four static parsers. They parse the whole string as one
 * object or as a list. Alternatively, they open it as a JSONObject first and parse the value under
 * a key as an object or a list. Gson fills the private fields by name, so each field name must
 * match its JSON key exactly.
 */
package com.belretor.android.pages.resume.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDescribeBean {
    
    /**
     * Kept as raw strings; no code here checks or interprets them.
     */
    private String result;
    private String status;
    /**
     * Stays null when the JSON has no resultbody key.
     */
    private ResultbodyBean resultbody;
    /**
     * Empty input gives null from Gson; malformed JSON throws Gson's JsonSyntaxException, which is
     * not caught here.
     */
    public static WorkDescribeBean objectFromData(String str) {
        
        return new Gson().fromJson(str, WorkDescribeBean.class);
    }
    
    /**
     * Two steps: org.json finds the key, then Gson parses the text stored there. A missing key or
     * unparsable str raises JSONException, which is printed and turned into a null result; a Gson
     * parse error still propagates.
     */
    public static WorkDescribeBean objectFromData(String str, String key) {
        
        try {
            JSONObject jsonObject = new JSONObject(str);
            
            return new Gson().fromJson(jsonObject.getString(key), WorkDescribeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * The anonymous TypeToken subclass keeps the element type, so Gson builds WorkDescribeBean
     * items instead of generic maps.
     */
    public static List<WorkDescribeBean> arrayWorkDescribeBeanFromData(String str) {
        
        Type listType = new TypeToken<ArrayList<WorkDescribeBean>>() {}.getType();
        
        return new Gson().fromJson(str, listType);
    }
    
    /**
     * Same key lookup as the object version, but a JSONException yields an empty list instead of
     * null.
     */
    public static List<WorkDescribeBean> arrayWorkDescribeBeanFromData(String str, String key) {
        
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<WorkDescribeBean>>() {}.getType();
            
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new list per failure, so callers may add to it without affecting other results.
        return new ArrayList<>();
    }
    
    public String getResult() {
        return result;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public ResultbodyBean getResultbody() {
        return resultbody;
    }
    
    public void setResultbody(ResultbodyBean resultbody) {
        this.resultbody = resultbody;
    }
    
    /**
     * Holds the two lists that make up resultbody; either one stays null when its key is absent.
     */
    public static class ResultbodyBean {
        /**
         * Tags and examples are independent lists; nothing here links a tag to an example.
         */
        private List<TagsBean> tags;
        private List<ExamplesBean> examples;
        /**
         * Same parsing pattern as the outer class, producing ResultbodyBean.
         */
        public static ResultbodyBean objectFromData(String str) {
            
            return new Gson().fromJson(str, ResultbodyBean.class);
        }
        
        /**
         * On JSONException the stack trace is printed and null is returned.
         */
        public static ResultbodyBean objectFromData(String str, String key) {
            
            try {
                JSONObject jsonObject = new JSONObject(str);
                
                return new Gson().fromJson(jsonObject.getString(key), ResultbodyBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        
        /**
         * Expects the string to be a JSON array of resultbody objects.
         */
        public static List<ResultbodyBean> arrayResultbodyBeanFromData(String str) {
            
            Type listType = new TypeToken<ArrayList<ResultbodyBean>>() {}.getType();
            
            return new Gson().fromJson(str, listType);
        }
        
        /**
         * On JSONException the stack trace is printed and an empty list is returned.
         */
        public static List<ResultbodyBean> arrayResultbodyBeanFromData(String str, String key) {
            
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ResultbodyBean>>() {}.getType();
                
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
        
        /**
         * Returns the stored list itself, so a caller's changes to it show up in this bean.
         */
        public List<TagsBean> getTags() {
            return tags;
        }
        
        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }
        
        public List<ExamplesBean> getExamples() {
            return examples;
        }
        
        public void setExamples(List<ExamplesBean> examples) {
            this.examples = examples;
        }
        
        /**
         * One example entry: a job name and its description text, both plain strings filled by
         * Gson.
         */
        public static class ExamplesBean {
            private String jobname;
            private String description;
            /**
             * Throws JsonSyntaxException on malformed input, as the other whole-string parsers do.
             */
            public static ExamplesBean objectFromData(String str) {
                
                return new Gson().fromJson(str, ExamplesBean.class);
            }
            
            /**
             * On JSONException the stack trace is printed and null is returned.
             */
            public static ExamplesBean objectFromData(String str, String key) {
                
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    
                    return new Gson().fromJson(jsonObject.getString(key), ExamplesBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            
            public static List<ExamplesBean> arrayExamplesBeanFromData(String str) {
                
                // Expects the string to be a JSON array of example objects.
                Type listType = new TypeToken<ArrayList<ExamplesBean>>() {}.getType();
                
                return new Gson().fromJson(str, listType);
            }
            
            /**
             * On JSONException the stack trace is printed and an empty list is returned.
             */
            public static List<ExamplesBean> arrayExamplesBeanFromData(String str, String key) {
                
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ExamplesBean>>() {}.getType();
                    
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }
            
            public String getJobname() {
                return jobname;
            }
            
            public void setJobname(String jobname) {
                this.jobname = jobname;
            }
            
            public String getDescription() {
                return description;
            }
            
            public void setDescription(String description) {
                this.description = description;
            }
        }
        
        /**
         * One tag with the strings code, value, typea, typeb, typec, typecend and mark, each
         * filled by Gson from the key of the same name; nothing here reads them beyond the
         * accessors.
         */
        public static class TagsBean {
            private String code;
            private String value;
            private String typea;
            private String typeb;
            private String typec;
            private String typecend;
            private String mark;
            /**
             * Throws JsonSyntaxException on malformed input, as the other whole-string parsers do.
             */
            public static TagsBean objectFromData(String str) {
                
                return new Gson().fromJson(str, TagsBean.class);
            }
            
            /**
             * On JSONException the stack trace is printed and null is returned.
             */
            public static TagsBean objectFromData(String str, String key) {
                
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    
                    return new Gson().fromJson(jsonObject.getString(key), TagsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            
            /**
             * Expects the string to be a JSON array of tag objects.
             */
            public static List<TagsBean> arrayTagsBeanFromData(String str) {
                
                Type listType = new TypeToken<ArrayList<TagsBean>>() {}.getType();
                
                return new Gson().fromJson(str, listType);
            }
            
            /**
             * On JSONException the stack trace is printed and an empty list is returned.
             */
            public static List<TagsBean> arrayTagsBeanFromData(String str, String key) {
                
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<TagsBean>>() {}.getType();
                    
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }
            
            public String getCode() {
                return code;
            }
            
            public void setCode(String code) {
                this.code = code;
            }
            
            public String getValue() {
                return value;
            }
            
            public void setValue(String value) {
                this.value = value;
            }
            
            public String getTypea() {
                return typea;
            }
            
            public void setTypea(String typea) {
                this.typea = typea;
            }
            
            public String getTypeb() {
                return typeb;
            }
            
            public void setTypeb(String typeb) {
                this.typeb = typeb;
            }
            
            public String getTypec() {
                return typec;
            }
            
            public void setTypec(String typec) {
                this.typec = typec;
            }
            
            public String getTypecend() {
                return typecend;
            }
            
            public void setTypecend(String typecend) {
                this.typecend = typecend;
            }
            
            public String getMark() {
                return mark;
            }
            
            public void setMark(String mark) {
                this.mark = mark;
            }
        }
    }
}
