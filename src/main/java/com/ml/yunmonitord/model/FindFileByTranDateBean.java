/*
 * Carries an int result code and Data, whose SearchResults list holds entries that each keep
 * Records as a list of integer lists. Accessors store and return references as given, with no
 * checks.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * Reply of frmVideoRecordsQuery: each record is [type, start, stop] in epoch seconds.
 */
public class FindFileByTranDateBean {
    private int Result;
    private DataBean Data;

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private List<SearchResultsBean> SearchResults;

        public List<SearchResultsBean> getSearchResults() {
            return SearchResults;
        }

        public void setSearchResults(List<SearchResultsBean> SearchResults) {
            this.SearchResults = SearchResults;
        }

        public static class SearchResultsBean {
            /**
             * Each inner list is read by position, so index 0 is the type and indexes 1 and 2 are
             * the start and stop; for example [1, 100, 160] spans 60 seconds.
             */
            private List<List<Integer>> Records;

            public List<List<Integer>> getRecords() {
                return Records;
            }

            public void setRecords(List<List<Integer>> Records) {
                this.Records = Records;
            }

        }
    }
}
