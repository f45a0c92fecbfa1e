/*
 * Shows the topics available for an article's group as a checkable list and returns the
 * ArticleBean with its specialIds set to the chosen topic ids. onCreate fetches the topics, marks
 * those already listed in specialIds, and prepends a select-all row with id "-100". The confirm
 * button stays hidden until the fetch succeeds with data, because confirming needs the adapter.
 * Confirming joins the ids of rows whose isSelect is 1, skips the select-all row, and finishes
 * with RESULT_OK.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.teldetor.base.R;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleTopicBean;
import com.teldetor.businesscard.article.ui.adapter.ArticleTopicListAdapter;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.widget.CommonActionBar;

import java.util.List;

public class ActivityArticleTopic extends BaseActivity
{

    /**
     * Request code that startForResult uses and that ActivityArticleSetting matches in its
     * onActivityResult.
     */
    public static final int ActivityArticleTopicCode=3646;
    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.list_content)
    ListView listView;
    @BindView(com.teldetor.mobilecard.R.id.linear_nodata)
    LinearLayout linearNodata;

    private ArticleBean articleBean;

    /**
     * Fetched topic list; after a non-empty fetch its first element is the select-all row.
     */
    private List<ArticleTopicBean> data;

    private ArticleTopicListAdapter adapter;

    public static void startForResult(Activity activity,ArticleBean articleBean)
    {
        Intent intent=new Intent();
        intent.setClass(activity, ActivityArticleTopic.class);
        intent.putExtra("ArticleBean",articleBean);
        activity.startActivityForResult(intent,ActivityArticleTopicCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleBean=getIntent().getParcelableExtra("ArticleBean");
        setContentView(com.teldetor.mobilecard.R.layout.activity_article_topic);
         listView= (ListView) findViewById(com.teldetor.mobilecard.R.id.list_content);
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hidden until the topics load, so confirm cannot be pressed while adapter is still null.
        actionBar.hide(com.teldetor.mobilecard.R.id.right_button);
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                if(adapter!=null)
                {
                    // Builds the ids with a trailing comma: rows 3 and 7 selected give "3,7,", and
                    // no selection gives an empty string.
                    StringBuffer stringBuffer=new StringBuffer();
                    for(ArticleTopicBean bean:adapter.getData())
                    {
                        if(bean.getId().equals("-100"))continue;
                        if(bean.getIsSelect()==1)
                        {
                            stringBuffer.append( bean.getId()+",");
                        }
                    }
                    articleBean.setSpecialIds(stringBuffer.toString());
                    Intent intent= new Intent();
                    intent.setClass(getBaseContext(),ActivityArticleSetting.class);
                    intent.putExtra("ArticleBean",articleBean);
                    setResult(-1,intent);
                    finish();
                }
            }
        });

        // Without a bean no request is made, so the list stays empty and the confirm button stays
        // hidden.
        if(articleBean!=null)
        {
            ArticleActionUtils.getInstance().getArticleTopic(articleBean.getGroupId(), articleBean.getArticleId(), new ResponseObserver<Result<List<ArticleTopicBean>>>() {
                @Override
                public void onSuccess(Result<List<ArticleTopicBean>> listResult) {
                    super.onSuccess(listResult);
                    if(listResult!=null&&listResult.hasData())
                    {
                        data= listResult.data;

                            if(data.size()>0)
                            {
                                ArticleTopicBean bean0=new ArticleTopicBean();
                                bean0.setTitle("全选");
                                bean0.setId("-100");
                                // Starts at 2 rather than 1, so the select-all row stays
                                // unselected unless every topic is pre-selected below.
                                bean0.setIsSelect(2);


                                linearNodata.setVisibility(View.GONE);

                                if(StringUtil.isNotEmpty(articleBean.getSpecialIds()))
                                {
                                    //这里view已经选中文章的状态了
                                    String[] strings=articleBean.getSpecialIds().split(",");
                                   // k counts saved ids that matched a topic; the search for each
                                   // id stops at its first match.
                                   int k=0;
                                    for (int j=0;j<strings.length;j++)
                                    {
                                        String s=strings[j];
                                        for (int i=0;i<data.size();i++)
                                        {
                                            ArticleTopicBean bean1= data.get(i);
                                            if(s.equals(bean1.getId()))
                                            {
                                                bean1.setIsSelect(1);
                                                k++;
                                                break;
                                            }
                                        }
                                    }
                                    // Compared against the size before the select-all row is
                                    // inserted. With topics 1, 2, 3 and specialIds "1,2,3,", split
                                    // gives three ids, k reaches 3 and select-all is marked. With
                                    // "1,3," k is 2 and it is not marked.
                                    if(k==data.size())
                                    {
                                        bean0.setIsSelect(1);
                                    }

                                }
                                // Inserted after matching so the loop above never sees it; it sits
                                // at position 0 of the adapter.
                                data.add(0,bean0);
                            }
                            else
                            {

                                linearNodata.setVisibility(View.VISIBLE);
                            }
                        // Also reached for an empty list: the no-data view shows, yet the confirm
                        // button appears, and confirming then stores an empty specialIds.
                        adapter = new ArticleTopicListAdapter(getBaseContext(),data);
                        listView.setAdapter(adapter);
                        actionBar.show(com.teldetor.mobilecard.R.id.right_button);

                    }
                    else
                    {
                        // A null result or one without data leaves the adapter null and the
                        // confirm button hidden.
                        linearNodata.setVisibility(View.VISIBLE);
                    }



                }
            });
        }

    }
}
