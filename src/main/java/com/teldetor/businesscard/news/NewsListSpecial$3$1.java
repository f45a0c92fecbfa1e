/*
 * Reloads the ModelNews rows whose type equals the outer this$0 object's id from the local
 * database. When any rows are found, it replaces the contents of that object's data list, notifies
 * its adapter and ends the loading state.
 */
package com.teldetor.businesscard.news;

import com.teldetor.businesscard.App;

import java.util.List;

        class NewsListSpecial$3$1 implements Runnable {
            final NewsListSpecial$3 this$1;

            NewsListSpecial$3$1(NewsListSpecial$3 outer) {
                this.this$1 = outer;
            }

            @Override
            public void run() {
                List<ModelNews> findAllByWhere = App.app.getDB().findAllByWhere(ModelNews.class, " type=\"" + this.this$1.this$0.id + "\"");
                // A null or empty result leaves the existing list and the loading state untouched.
                if (findAllByWhere != null && findAllByWhere.size() > 0) {
                    this.this$1.this$0.data.clear();
                    this.this$1.this$0.data.addAll(findAllByWhere);
                    this.this$1.this$0.mAdp.notifyDataSetChanged();
                    this.this$1.this$0.showLoadingDone();
                }
            }
        }
