/*
 * Holds one document's detail: name, body, publish and invalid times, a reference number, a
 * validity code, a compilation block, link lists, user notes and attachments. Most nested types
 * subclass JudgmentCaseBean.DataBean types and add no members, so their fields and accessors come
 * from there while the types stay distinct. Every list and the compilation object stay null until
 * set, while the long and int fields read as 0, so an unset invalidTime looks the same as 0.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class StauteDetailBean {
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
         * publishTime and invalidTime are longs with no unit or zone applied here, so format them
         * at display.
         */
        private long publishTime;
        private String referenceNumber;
        /**
         * An int code whose values this class does not map.
         */
        private int validType;
        private long invalidTime;
        private String invalidRelativeId;
        /**
         * Null until set, so check it before reading its content or urlList.
         */
        private CompilationBean compilation;
        /**
         * Uses UrlListBeanX, not CompilationBean.UrlListBean; the two share a parent but are
         * separate types, so a list of one cannot be assigned to the other.
         */
        private List<UrlListBeanX> urlList;
        /**
         * The items are this class's own UserArticleNoteListBean. Code written for
         * JudgmentCaseBean's note type can read each item through the parent type, but a List of
         * one cannot be assigned to a List of the other, because Java generics are invariant.
         */
        private List<UserArticleNoteListBean> userArticleNoteList;
        private List<ArticleEnclosureListBean> articleEnclosureList;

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

        public int getValidType() {
            return validType;
        }

        public void setValidType(int validType) {
            this.validType = validType;
        }

        public long getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(long invalidTime) {
            this.invalidTime = invalidTime;
        }

        public String getInvalidRelativeId() {
            return invalidRelativeId;
        }

        public void setInvalidRelativeId(String invalidRelativeId) {
            this.invalidRelativeId = invalidRelativeId;
        }

        public CompilationBean getCompilation() {
            return compilation;
        }

        public void setCompilation(CompilationBean compilation) {
            this.compilation = compilation;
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

        public List<ArticleEnclosureListBean> getArticleEnclosureList() {
            return articleEnclosureList;
        }

        public void setArticleEnclosureList(List<ArticleEnclosureListBean> articleEnclosureList) {
            this.articleEnclosureList = articleEnclosureList;
        }

        public static class CompilationBean {
            private String content;
            private List<UrlListBean> urlList;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<UrlListBean> getUrlList() {
                return urlList;
            }

            public void setUrlList(List<UrlListBean> urlList) {
                this.urlList = urlList;
            }

            /**
             * Empty subclass whose members all come from JudgmentCaseBean.DataBean.UrlListBeanX.
             */
            public static class UrlListBean extends JudgmentCaseBean.DataBean.UrlListBeanX {
            }
        }

        public static class UrlListBeanX extends JudgmentCaseBean.DataBean.UrlListBeanX {
        }

        public static class UserArticleNoteListBean extends JudgmentCaseBean.DataBean.UserArticleNoteListBean {
        }

        /**
         * fileName and fileUrl are separate strings, so either can be null on its own.
         */
        public static class ArticleEnclosureListBean {
            private String fileName;
            private String fileUrl;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }
        }
    }
}
