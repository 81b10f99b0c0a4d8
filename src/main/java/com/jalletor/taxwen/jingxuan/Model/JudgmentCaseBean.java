/*
 * Describes one case record behind a data wrapper. The nested DataBean holds several strings, a
 * long publishTime, a collected flag and four index ints, plus two lists of further nested
 * records: UrlListBeanX entries and UserArticleNoteListBean entries. Each level is a static nested
 * class with private fields and plain accessors, and setters only store references, so the graph
 * can be filled in any order. No field is computed, validated or copied on the way in or out.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class JudgmentCaseBean {
    /**
     * Null until setData runs, so every read through getData() must allow for that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String content;
        /**
         * Held as a long, so values above 2,147,483,647 fit without overflow; the class doesn't
         * fix what unit it counts.
         */
        private long publishTime;
        private String referenceNumber;
        private String referenceOrganizationName;
        private String courtCaseType;
        /**
         * A plain int with no allowed range enforced; unset, it reads 0.
         */
        private int collected;
        /**
         * The four index fields are independent ints. The class keeps no ordering between them,
         * and each reads 0 if never set.
         */
        private int firstIndex;
        private int secondIndex;
        private int thirdIndex;
        private int fourthIndex;
        /**
         * Null when never set. getUrlList hands back the stored list itself, so edits through it
         * change this record.
         */
        private List<UrlListBeanX> urlList;
        /**
         * Same rule as urlList: the reference is kept as given, and null stays null rather than
         * becoming an empty list.
         */
        private List<UserArticleNoteListBean> userArticleNoteList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public String getReferenceOrganizationName() {
            return referenceOrganizationName;
        }

        public void setReferenceOrganizationName(String referenceOrganizationName) {
            this.referenceOrganizationName = referenceOrganizationName;
        }

        public String getCourtCaseType() {
            return courtCaseType;
        }

        public void setCourtCaseType(String courtCaseType) {
            this.courtCaseType = courtCaseType;
        }

        public int getCollected() {
            return collected;
        }

        public void setCollected(int collected) {
            this.collected = collected;
        }

        public int getFirstIndex() {
            return firstIndex;
        }

        public void setFirstIndex(int firstIndex) {
            this.firstIndex = firstIndex;
        }

        public int getSecondIndex() {
            return secondIndex;
        }

        public void setSecondIndex(int secondIndex) {
            this.secondIndex = secondIndex;
        }

        public int getThirdIndex() {
            return thirdIndex;
        }

        public void setThirdIndex(int thirdIndex) {
            this.thirdIndex = thirdIndex;
        }

        public int getFourthIndex() {
            return fourthIndex;
        }

        public void setFourthIndex(int fourthIndex) {
            this.fourthIndex = fourthIndex;
        }

        public List<UrlListBeanX> getUrlList() {
            return urlList;
        }

        public void setUrlList(List<UrlListBeanX> urlList) {
            this.urlList = urlList;
        }

        public List<UserArticleNoteListBean> getUserArticleNoteList() {
            return userArticleNoteList;
        }

        public void setUserArticleNoteList(List<UserArticleNoteListBean> userArticleNoteList) {
            this.userArticleNoteList = userArticleNoteList;
        }

        /**
         * Element type for urlList. Its content field is separate from the outer DataBean's
         * content, so the two can differ.
         */
        public static class UrlListBeanX {
            private String content;
            /**
             * A long, unlike the int id of UserArticleNoteListBean, so it can hold values above
             * 2,147,483,647.
             */
            private long relativeId;
            /**
             * startNum and endNum have no enforced relation. Nothing here keeps startNum at or
             * below endNum, so any code using them as a range must check bounds first.
             */
            private int startNum;
            private int endNum;
            /**
             * An int whose allowed values aren't listed here; unset, it reads 0, the same as an
             * explicit 0.
             */
            private int urlType;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getRelativeId() {
                return relativeId;
            }

            public void setRelativeId(long relativeId) {
                this.relativeId = relativeId;
            }

            public int getStartNum() {
                return startNum;
            }

            public void setStartNum(int startNum) {
                this.startNum = startNum;
            }

            public int getEndNum() {
                return endNum;
            }

            public void setEndNum(int endNum) {
                this.endNum = endNum;
            }

            public int getUrlType() {
                return urlType;
            }

            public void setUrlType(int urlType) {
                this.urlType = urlType;
            }
        }

        /**
         * Element type for userArticleNoteList. It mixes numeric ids, text and two display
         * strings, all plain properties.
         */
        public static class UserArticleNoteListBean {
            /**
             * id is an int while articleId is a long, so an id above 2,147,483,647 can't be stored
             * here even though articleId could hold that value.
             */
            private int id;
            private String userid;
            private long articleId;
            private int type;
            private String content;
            /**
             * Like startNum and endNum in UrlListBeanX, startNumber and endNumber are unchecked
             * ints with no ordering kept between them.
             */
            private int startNumber;
            private int endNumber;
            /**
             * An int rather than a boolean, so any value, not just 0 or 1, can be stored; unset,
             * it reads 0.
             */
            private int isPublic;
            /**
             * Typed as Object, so whatever is assigned is kept as is. Callers must check its
             * runtime type before casting, or a ClassCastException follows.
             */
            private Object manageId;
            private int noteFolderId;
            /**
             * A long like publishTime above, leaving room beyond the int range.
             */
            private long createTime;
            private String nickname;
            private String headimg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public long getArticleId() {
                return articleId;
            }

            public void setArticleId(long articleId) {
                this.articleId = articleId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getStartNumber() {
                return startNumber;
            }

            public void setStartNumber(int startNumber) {
                this.startNumber = startNumber;
            }

            public int getEndNumber() {
                return endNumber;
            }

            public void setEndNumber(int endNumber) {
                this.endNumber = endNumber;
            }

            public int getIsPublic() {
                return isPublic;
            }

            public void setIsPublic(int isPublic) {
                this.isPublic = isPublic;
            }

            public Object getManageId() {
                return manageId;
            }

            public void setManageId(Object manageId) {
                this.manageId = manageId;
            }

            public int getNoteFolderId() {
                return noteFolderId;
            }

            public void setNoteFolderId(int noteFolderId) {
                this.noteFolderId = noteFolderId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }
        }
    }
}
