/*
 * Wraps one DataBean holding a single detailed item: scalar fields such as name, publishTime and
 * content, several int counters and flags, and two nested lists, relationList and
 * newAdvertisements. Each level is a plain holder, so a reader goes from data to the scalar fields
 * or to one list and then to each entry's fields. Nothing here computes, validates or links one
 * field to another.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InfordetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * A primitive long, so an unset time reads as 0 instead of null.
         */
        private long publishTime;
        private String source;
        private String imgUrl;
        private String contactInformationImg;
        /**
         * An int code stored without a range check; RelationListBean and NewAdvertisementsBean
         * each carry their own separate type field.
         */
        private int type;
        private String content;
        /**
         * Another unchecked int code; reads 0 when unset.
         */
        private int fileSource;
        /**
         * An int count, while likeNum below is a String, so the two cannot be summed without
         * parsing; for example commentNumber 3 and likeNum "12" need Integer.parseInt("12") before
         * adding to give 15.
         */
        private int commentNumber;
        /**
         * collected and liked are ints, not booleans, so each holds whatever number it was set to;
         * an unset one reads 0.
         */
        private int collected;
        private int liked;
        /**
         * Held as a String; a null or non-numeric value fails only when a caller parses it.
         */
        private String likeNum;
        /**
         * Null until setRelationList runs; getRelationList returns this same list, so changes
         * through it change the bean.
         */
        private List<RelationListBean> relationList;
        /**
         * Same rules as relationList: no copy, null until set, order kept as given.
         */
        private List<NewAdvertisementsBean> newAdvertisements;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContactInformationImg() {
            return contactInformationImg;
        }

        public void setContactInformationImg(String contactInformationImg) {
            this.contactInformationImg = contactInformationImg;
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

        public int getFileSource() {
            return fileSource;
        }

        public void setFileSource(int fileSource) {
            this.fileSource = fileSource;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }

        public int getCollected() {
            return collected;
        }

        public void setCollected(int collected) {
            this.collected = collected;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public List<RelationListBean> getRelationList() {
            return relationList;
        }

        public void setRelationList(List<RelationListBean> relationList) {
            this.relationList = relationList;
        }

        public List<NewAdvertisementsBean> getNewAdvertisements() {
            return newAdvertisements;
        }

        public void setNewAdvertisements(List<NewAdvertisementsBean> newAdvertisements) {
            this.newAdvertisements = newAdvertisements;
        }

        /**
         * Describes each related entry with its own id, name, content, image, time, read count,
         * type and file length; it is a separate class from InformationlistBean.DataBean even
         * where field names match.
         */
        public static class RelationListBean {
            private long id;
            private String name;
            private String content;
            private String imgUrl;
            /**
             * A long time that reads 0 when unset, like the outer publishTime.
             */
            private long publishTime;
            /**
             * An int count, so it cannot exceed Integer.MAX_VALUE (2,147,483,647); an unset count
             * reads 0.
             */
            private int readNum;
            private int type;
            /**
             * Stored as an int with no unit stated here, and not tied to the length of content.
             */
            private int fileLength;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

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

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public int getReadNum() {
                return readNum;
            }

            public void setReadNum(int readNum) {
                this.readNum = readNum;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getFileLength() {
                return fileLength;
            }

            public void setFileLength(int fileLength) {
                this.fileLength = fileLength;
            }
        }

        /**
         * Holds one entry as an image string, an int type and a content string; the class applies
         * no rule linking type to the other two fields.
         */
        public static class NewAdvertisementsBean {
            private String imgUrl;
            private int type;
            private String content;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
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
        }
    }
}
