/*
 * Parses an incremental member-management response for a group and merges it in place into the
 * caller-supplied relation list mRels. Each parse clears the id lists, then reads role, gag, live,
 * VIP and wallet id lists plus the added and removed members. It then refreshes existing entries'
 * roles and applies removals and additions. The id lists must be filled before any added member is
 * built, because parseAuth reads them.
 */
package com.teldetor.businesscard.discovery.member;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqGroupMemberManage extends CacheRequest<List<ModelUserCircleRel>> {
	
	public List<String> authStates =  new ArrayList<String>(); //全方位认证的用户id
	public List<String> userTypes = new ArrayList<String>(); //群动态管理员的用户id
	public List<String> gags = new ArrayList<String>(); //进行禁言的用户id
	public List<String> liveAuths = new ArrayList<String>(); //视频直播授权的用户id
    public List<String> audioLiveAuths = new ArrayList<String>(); //音频直播授权的用户id
    public List<String> vips = new ArrayList<String>(); //VIP认证的用户id
    public List<String> billAuths = new ArrayList<String>(); //钱包认证的用户id
	/**
	 * Members listed under adds, already converted and flagged by parseModelUserCircleRel.
	 */
	public List<ModelUserCircleRel> adds = new ArrayList<ModelUserCircleRel>();
	/**
	 * User ids listed under removes.
	 */
	public List<String> removes = new ArrayList<String>();
	/**
	 * Read from the response on code 0; optLong gives 0 when the key is absent.
	 */
	public long lastQueryTime;
	
	private String mGroupId;
	/**
	 * The caller's list, changed in place by parse; when it is null, nothing is merged.
	 */
	private List<ModelUserCircleRel> mRels;
	
	public ReqGroupMemberManage(String groupId, List<ModelUserCircleRel> rels) {
		mGroupId = groupId;
		mRels = rels;
	}
    
    
    @Override
    public int parse(String json) {
        int result = FAILURE;
        try {
            // Clearing first keeps ids from an earlier parse on the same instance out of this one.
            adds.clear();
            removes.clear();
            authStates.clear();
            userTypes.clear();
            gags.clear();
            liveAuths.clear();
            audioLiveAuths.clear();
            vips.clear();
            billAuths.clear();
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            // optInt gives 0 for a missing or non-numeric code, so such a response is handled as
            // code 0.
            int code = jb.optInt("code");
            if (code == 0) {
                lastQueryTime = jb.optLong("lastQueryTime");
                JSONObject jsonObject = jb.optJSONObject("result");
                if (jsonObject != null) {
                    parseUserId(authStates, jsonObject.optJSONArray("authStates"));
                    parseUserId(userTypes, jsonObject.optJSONArray("userTypes"));
                    parseUserId(gags,jsonObject.optJSONArray("gags"));
                    parseUserId(liveAuths, jsonObject.optJSONArray("liveAuths"));
                    parseUserId(audioLiveAuths, jsonObject.optJSONArray("audioLiveAuths"));
                    parseUserId(vips, jsonObject.optJSONArray("vips"));
                    parseUserId(billAuths, jsonObject.optJSONArray("billAuths"));
                    JSONArray addArray = jsonObject.optJSONArray("adds");
                    if (addArray != null && addArray.length() > 0) {
                        for (int index = 0; index < addArray.length(); index++) {
                            // Built only after the flag lists above are filled, so each new model
                            // picks up its role and flags.
                            adds.add(parseModelUserCircleRel(addArray.optJSONObject(index)));
                        }
                    }
                    parseUserId(removes, jsonObject.optJSONArray("removes"));
                    // Existing entries get only their role and live flags refreshed (older is
                    // true), then removals and additions are merged. Otherwise a non-null list
                    // just receives every add.
                    if (ListUtil.isNotEmpty(mRels)) {
                    	for (ModelUserCircleRel model : mRels) {
							parseAuth(model, true);
						}
                    	buildData();
                    } else if (mRels != null) {
                    	mRels.addAll(adds);
                    }
                }
                // Set even when the result object is missing, in which case nothing was parsed or
                // merged.
                result = SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    //构建数据
    private void buildData() {
    	// Removals run before additions, and each removed id drops only its first match. Example:
    	// mRels [A, B], removes [B] and adds [A2, C], where A2 shares A's id, gives [A2, C].
    	for (String id : removes) {
			for (int i = 0; i < mRels.size(); i++) {
				if (mRels.get(i).userId.equals(id)) {
					mRels.remove(i);
					break;
				}
			}
		}
    	for (int i = 0; i < adds.size(); i++) {
			boolean flag = false;
			ModelUserCircleRel rel = adds.get(i);
    		for (int j = 0; j < mRels.size(); j++) {
    			if (rel.userId.equals(mRels.get(j).userId)) {
    				flag = true;
    				// An add whose user is already present replaces that entry, keeping its
    				// position.
    				mRels.set(j, rel);
					break;
				}
			}
    		if (!flag) {
    			// Users not already in the list are appended at the end.
    			mRels.add(rel);
			}
		}
    }
    
    //解析ModelUserCircleRel
    private ModelUserCircleRel parseModelUserCircleRel(JSONObject obj) {
    	// Builds a member of this group from one adds element, turning the logo into an avatar URL
    	// before parseAuth applies the flag lists.
    	ModelUserCircleRel model = new ModelUserCircleRel();
		model.userId = obj.optString("id");
		model.circleId = mGroupId;
		// Default type, overridden by parseAuth when the id appears in userTypes.
		model.userType = 2;
		model.image = BitmapUrls.getAvatarUrl(obj.optString("logo"));
		model.name = obj.optString("name");
		model.mobile = obj.optString("mobile");
		model.position = obj.optString("position");
		model.enterprise = obj.optString("company");
		parseAuth(model, false);
		return model;
    }
    
    //解析userId
    private void parseUserId(List<String> list, JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Ids are appended as strings in array order, duplicates kept.
				list.add(jsonArray.optString(i));
			}
		}
	}
    
    /**
     * Flags are only ever set, never cleared, so a user missing from a list keeps the model's
     * current value.
     */
    private void parseAuth(ModelUserCircleRel model, boolean older) {
    	for (int i = 0; i < userTypes.size(); i++) {
    		if (userTypes.get(i).equals(model.userId)) {
    			// The first id in userTypes gets 0 and every later one gets 1; for example,
    			// userTypes [u1, u2] gives u1 type 0 and u2 type 1.
    			if (i == 0) {
					model.userType = 0;
				} else {
					model.userType = 1;
				}
    			break;
			}
		}
        if (liveAuths.contains(model.userId)) {
            model.liveAuth = 1;
        }
        if (audioLiveAuths.contains(model.userId)) {
            model.audioLiveAuth = 1;
        }
    	// Only new models from adds get authState, gag state, VIP and wallet flags; existing
    	// entries keep theirs.
    	if (!older) {
    		if (authStates.contains(model.userId)) {
    			model.authState = 3;
    		}
    		if (gags.contains(model.userId)) {
    			model.state = 2;
    		}
            if (vips.contains(model.userId)) {
                model.vip = 1;
            }
            if (billAuths.contains(model.userId)) {
                model.walletAuth = 1;
            }
		}
	}

}
