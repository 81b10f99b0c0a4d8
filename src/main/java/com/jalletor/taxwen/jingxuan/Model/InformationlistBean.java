/*
 * Holds a list of DataBean items, each with an id, text, an image string, a time, several int
 * codes, a reference string and a nested tagList of TagListBean id-name pairs. The classes only
 * store values and attach no meaning to the int codes.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InformationlistBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive long, so an unset id reads 0; duplicate ids in one list are neither merged
         * nor rejected.
         */
        private long id;
        private String name;
        private String content;
        private String imgUrl;
        /**
         * A long time that reads 0 when unset.
         */
        private long publishTime;
        private int type;
        /**
         * imgStyle, purpose, fileSource and validType are unchecked int codes; each reads 0 when
         * unset, which cannot be told apart from a real 0.
         */
        private int imgStyle;
        private int purpose;
        private int fileSource;
        /**
         * An int with no unit stated in this class.
         */
        private int fileLength;
        /**
         * Kept as a String and null when unset.
         */
        private String referenceNumber;
        private int validType;
        /**
         * Null until setTagList runs; getTagList returns the same list, so an item with no tags
         * may show either null or an empty list.
         */
        private List<TagListBean> tagList;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getImgStyle() {
            return imgStyle;
        }

        public void setImgStyle(int imgStyle) {
            this.imgStyle = imgStyle;
        }

        public int getPurpose() {
            return purpose;
        }

        public void setPurpose(int purpose) {
            this.purpose = purpose;
        }

        public int getFileSource() {
            return fileSource;
        }

        public void setFileSource(int fileSource) {
            this.fileSource = fileSource;
        }

        public int getFileLength() {
            return fileLength;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public int getValidType() {
            return validType;
        }

        public void setValidType(int validType) {
            this.validType = validType;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        /**
         * Pairs a long tagId with a tagName; the same tagId may repeat with different names, since
         * nothing here checks for it.
         */
        public static class TagListBean {
            private long tagId;
            private String tagName;

            public long getTagId() {
                return tagId;
            }

            public void setTagId(long tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
