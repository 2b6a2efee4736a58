/*
 * Plain data holder for a response made of flat String fields, a ResumeinfoBean of flag strings,
 * and a ResultbodyBean. The ResultbodyBean holds a total count and a list of items, each item with
 * its own list of JobsBean. Getters and setters only store and return references, with no parsing,
 * copying or checks, so numeric-looking values stay Strings and may be null. Only the outer bean
 * is Parcelable: its fifteen String fields are written and read in one fixed order. resumeinfo and
 * resultbody are left out of the parcel and come back null after a round trip.
 */
package com.belretor.android.pages.resumeviewed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResumeViewBean implements Parcelable {

    /**
     * All values are Strings as received; counts and timestamps here are not converted, so callers
     * parse them and must handle null or non-numeric text.
     */
    private String         result;
    private String         status;
    private String         service;
    private String         service_lastdate;
    private String         service_remaindays;
    private String         service_totalapplynum;
    private String         service_postrsmtoday;
    private String         towechat;
    private String         service_message;
    private String         service_getreward;
    /**
     * Not written to the parcel, so it is null in a bean created by CREATOR.
     */
    private ResumeinfoBean resumeinfo;
    private String         viewcount;
    private String         viewcocount;
    /**
     * Stored as text, and comparing two of these as Strings orders them by characters, not by
     * number: "9" sorts after "10", so parse before comparing.
     */
    private String         maxviewtimestamp;
    private String         resumeheat;
    private String         showimprovebtn;
    /**
     * Also absent from the parcel format, like resumeinfo.
     */
    private ResultbodyBean resultbody;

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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService_lastdate() {
        return service_lastdate;
    }

    public void setService_lastdate(String service_lastdate) {
        this.service_lastdate = service_lastdate;
    }

    public String getService_remaindays() {
        return service_remaindays;
    }

    public void setService_remaindays(String service_remaindays) {
        this.service_remaindays = service_remaindays;
    }

    public String getService_totalapplynum() {
        return service_totalapplynum;
    }

    public void setService_totalapplynum(String service_totalapplynum) {
        this.service_totalapplynum = service_totalapplynum;
    }

    public String getService_postrsmtoday() {
        return service_postrsmtoday;
    }

    public void setService_postrsmtoday(String service_postrsmtoday) {
        this.service_postrsmtoday = service_postrsmtoday;
    }

    public String getTowechat() {
        return towechat;
    }

    public void setTowechat(String towechat) {
        this.towechat = towechat;
    }

    public String getService_message() {
        return service_message;
    }

    public void setService_message(String service_message) {
        this.service_message = service_message;
    }

    public String getService_getreward() {
        return service_getreward;
    }

    public void setService_getreward(String service_getreward) {
        this.service_getreward = service_getreward;
    }

    /**
     * Returns the nested object itself, so changes made through it change this bean.
     */
    public ResumeinfoBean getResumeinfo() {
        return resumeinfo;
    }

    public void setResumeinfo(ResumeinfoBean resumeinfo) {
        this.resumeinfo = resumeinfo;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getViewcocount() {
        return viewcocount;
    }

    public void setViewcocount(String viewcocount) {
        this.viewcocount = viewcocount;
    }

    public String getMaxviewtimestamp() {
        return maxviewtimestamp;
    }

    public void setMaxviewtimestamp(String maxviewtimestamp) {
        this.maxviewtimestamp = maxviewtimestamp;
    }

    /**
     * Same sharing as getResumeinfo: the returned object is the one held here, and it is null
     * after unparceling.
     */
    public ResultbodyBean getResultbody() {
        return resultbody;
    }

    public void setResultbody(ResultbodyBean resultbody) {
        this.resultbody = resultbody;
    }

    public String getResumeheat() {
        return resumeheat;
    }

    public void setResumeheat(String resumeheat) {
        this.resumeheat = resumeheat;
    }

    public String getShowimprovebtn() {
        return showimprovebtn;
    }

    public void setShowimprovebtn(String showimprovebtn) {
        this.showimprovebtn = showimprovebtn;
    }


    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel is read by position and
     * not by name; swapping two reads puts each value into the other field.
     */
    protected ResumeViewBean(Parcel in) {
        result = in.readString();
        status = in.readString();
        service = in.readString();
        service_lastdate = in.readString();
        service_remaindays = in.readString();
        service_totalapplynum = in.readString();
        service_postrsmtoday = in.readString();
        towechat = in.readString();
        service_message = in.readString();
        service_getreward = in.readString();
        // The read order skips resumeinfo even though it is declared between service_getreward and
        // viewcount, matching the write side.
        viewcount = in.readString();
        viewcocount = in.readString();
        maxviewtimestamp = in.readString();
        resumeheat = in.readString();
        // After this last read, fields not read here, including resultbody, keep their default
        // null.
        showimprovebtn = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the bean from a Parcel;
     * renaming it breaks unparceling.
     */
    public static final Creator<ResumeViewBean> CREATOR = new Creator<ResumeViewBean>() {
        @Override
        public ResumeViewBean createFromParcel(Parcel in) {
            return new ResumeViewBean(in);
        }

        @Override
        public ResumeViewBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ResumeViewBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(status);
        dest.writeString(service);
        dest.writeString(service_lastdate);
        dest.writeString(service_remaindays);
        dest.writeString(service_totalapplynum);
        dest.writeString(service_postrsmtoday);
        dest.writeString(towechat);
        dest.writeString(service_message);
        dest.writeString(service_getreward);
        // Adding a field means adding a write here and a read at the same position in the
        // constructor.
        dest.writeString(viewcount);
        dest.writeString(viewcocount);
        dest.writeString(maxviewtimestamp);
        dest.writeString(resumeheat);
        dest.writeString(showimprovebtn);
    }


    /**
     * Holds six String fields with no parcel support; it is not written when the outer bean is
     * parceled.
     */
    public static class ResumeinfoBean {

        /**
         * The has* fields are Strings rather than booleans, so callers compare their text.
         */
        private String userid;
        private String hasedu;
        private String haswork;
        private String hasselfinfo;
        private String hasworkyear;
        private String hasattachphoto;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getHasedu() {
            return hasedu;
        }

        public void setHasedu(String hasedu) {
            this.hasedu = hasedu;
        }

        public String getHaswork() {
            return haswork;
        }

        public void setHaswork(String haswork) {
            this.haswork = haswork;
        }

        public String getHasselfinfo() {
            return hasselfinfo;
        }

        public void setHasselfinfo(String hasselfinfo) {
            this.hasselfinfo = hasselfinfo;
        }

        public String getHasworkyear() {
            return hasworkyear;
        }

        public void setHasworkyear(String hasworkyear) {
            this.hasworkyear = hasworkyear;
        }

        public String getHasattachphoto() {
            return hasattachphoto;
        }

        public void setHasattachphoto(String hasattachphoto) {
            this.hasattachphoto = hasattachphoto;
        }
    }

    /**
     * totalcount is kept apart from items, and nothing here keeps it equal to items.size(); a
     * total of "20" with ten items is stored as given.
     */
    public static class ResultbodyBean {

        private String          totalcount;
        /**
         * Null until setItems is called.
         */
        private List<ItemsBean> items;

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        /**
         * Returns the held list itself, so it may be null and edits to it change this bean.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes to that list show
         * here.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One list entry with company fields, a single jobid and a jobs list; this class does not
         * tie jobid to any entry in jobs.
         */
        public static class ItemsBean {

            private String        coid;
            private String        cologourl;
            private String        coname;
            private String        indtypename;
            private String        cotypename;
            private String        cosizename;
            /**
             * viewtime and viewtimename are independent Strings; neither is derived from the other
             * here.
             */
            private String        viewtime;
            private String        viewtimename;
            private String        ismysend;
            private String        jobid;
            private List<JobsBean> jobs;
            /**
             * Declared last but given the first accessors; field order has no effect, since this
             * class is not parceled.
             */
            private String        viewresumename;

            public String getViewresumename() {
                return viewresumename;
            }

            public void setViewresumename(String viewresumename) {
                this.viewresumename = viewresumename;
            }

            public String getCoid() {
                return coid;
            }

            public void setCoid(String coid) {
                this.coid = coid;
            }

            public String getCologourl() {
                return cologourl;
            }

            public void setCologourl(String cologourl) {
                this.cologourl = cologourl;
            }

            public String getConame() {
                return coname;
            }

            public void setConame(String coname) {
                this.coname = coname;
            }

            public String getIndtypename() {
                return indtypename;
            }

            public void setIndtypename(String indtypename) {
                this.indtypename = indtypename;
            }

            public String getCotypename() {
                return cotypename;
            }

            public void setCotypename(String cotypename) {
                this.cotypename = cotypename;
            }

            public String getCosizename() {
                return cosizename;
            }

            public void setCosizename(String cosizename) {
                this.cosizename = cosizename;
            }

            public String getViewtime() {
                return viewtime;
            }

            public void setViewtime(String viewtime) {
                this.viewtime = viewtime;
            }

            public String getViewtimename() {
                return viewtimename;
            }

            public void setViewtimename(String viewtimename) {
                this.viewtimename = viewtimename;
            }

            public String getIsmysend() {
                return ismysend;
            }

            public void setIsmysend(String ismysend) {
                this.ismysend = ismysend;
            }

            public String getJobid() {
                return jobid;
            }

            public void setJobid(String jobid) {
                this.jobid = jobid;
            }

            /**
             * Returns the held list or null, without copying.
             */
            public List<JobsBean> getJobs() {
                return jobs;
            }

            /**
             * Stores the given list reference as is.
             */
            public void setJobs(List<JobsBean> jobs) {
                this.jobs = jobs;
            }

            /**
             * Innermost holder of five String fields; like the other nested classes, it is not
             * Parcelable.
             */
            public static class JobsBean {

                /**
                 * This jobid is separate from the enclosing item's jobid; nothing here checks that
                 * they match.
                 */
                private String jobid;
                private String jobname;
                /**
                 * salary is plain text, so any range or unit inside it is left to callers.
                 */
                private String salary;
                private String isapply;
                private String tracecode;

                public String getJobid() {
                    return jobid;
                }

                public void setJobid(String jobid) {
                    this.jobid = jobid;
                }

                public String getJobname() {
                    return jobname;
                }

                public void setJobname(String jobname) {
                    this.jobname = jobname;
                }

                public String getSalary() {
                    return salary;
                }

                public void setSalary(String salary) {
                    this.salary = salary;
                }

                public String getIsapply() {
                    return isapply;
                }

                public void setIsapply(String isapply) {
                    this.isapply = isapply;
                }

                /**
                 * tracecode is returned exactly as stored, with no trimming or defaulting.
                 */
                public String getTracecode() {
                    return tracecode;
                }

                public void setTracecode(String tracecode) {
                    this.tracecode = tracecode;
                }
            }
        }
    }
}
