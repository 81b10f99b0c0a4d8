/*
 * Holds a list of collection folders, each with an int id, a name and a count of its contents.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class CollectFileBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * folderId and contentCount are primitive ints. A folder whose count was never set reads
         * as holding 0 items.
         */
        private int folderId;
        private String folderName;
        private int contentCount;

        public int getFolderId() {
            return folderId;
        }

        public void setFolderId(int folderId) {
            this.folderId = folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }
    }
}
