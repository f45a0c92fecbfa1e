/*
 * Holds an article's editable and server-side fields and carries them between Android components
 * as a Parcelable. Instances come from createArticle, which fixes the permission and type
 * defaults, or from the Parcel constructor through CREATOR; the no-argument constructor is
 * private. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order with the same types, since a Parcel keeps no field names. The getters and setters are
 * plain field access except setPic, which normalizes its input.
 */
package com.teldetor.businesscard.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.base.util.StringUtil;

public class ArticleBean implements Parcelable {

    //红包授权
    private int       redAuth     = 64;
    /**
     * Default label paired with the redAuth value 64; createArticle sets both to these same values
     * again.
     */
    private String    redAuthName = "关注阅读";

    //权限分配
    private int       seeState    = 1;
    /**
     * circleId and specialIds start empty rather than null, but setters and the Parcel constructor
     * can still replace them with null.
     */
    private String    circleId    = "";
    private String    specialIds  = "";

    /**
     * Fields without an initializer stay null on a new article until set or read from a Parcel.
     */
    private String    articleId;
    private String    content     = "";
    private String    contents    = "";

    /**
     * Exposed only through getReadPassword and setReadPassword, not through a getter named after
     * the field.
     */
    private String    password;
    private String    title       = "";
    private String    pic         = "";           //图片地址

    private String    ctUserId;
    private String    shareNum;
    private String    readNum;
    private String    shareUrl;
    private String    newShareUrl;

    private String    groupId;
    /**
     * Numeric defaults for type, sourceType and source match what createArticle assigns; they
     * travel through the Parcel with writeInt, so they are never null.
     */
    private int       type        = 1;
    private int       sourceType  = 2;
    private int       source      = 2;
    private String    author;

    private String    redVipData;
    private String    isDistribution;

    private String    isPower;

    private String    createTime;
    private String    state;
    private String    leastVipPe;
    private String    staticUrl;
    private String    price;


    /**
     * Factory for a new article: calls the private constructor, then reapplies redAuthName,
     * redAuth 64, seeState 1, type 1, source 2 and sourceType 2, which equal the field
     * initializers, so both paths give the same starting state.
     */
    public static ArticleBean createArticle(){
        ArticleBean ab = new ArticleBean();
        ab.setRedAuthName("关注阅读");
        ab.setRedAuth(64);


        ab.setSeeState(1);
        ab.setType(1);
        ab.setSource(2);
        ab.setSourceType(2);
        return ab;
    }

    /**
     * Private so that outside code has to go through createArticle or CREATOR.
     */
    private ArticleBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reading a String where an int
     * was written, or skipping an entry, shifts every later value.
     */
    protected ArticleBean(Parcel in) {
        redAuthName = in.readString();
        leastVipPe = in.readString();
        circleId = in.readString();
        price = in.readString();
        staticUrl = in.readString();
        state = in.readString();
        shareNum = in.readString();
        readNum = in.readString();
        ctUserId = in.readString();
        author = in.readString();
        createTime = in.readString();
        // redAuth is the first int in the sequence and the twelfth entry overall; it must stay
        // between createTime and articleId to line up with writeToParcel.
        redAuth = in.readInt();
        articleId = in.readString();
        content = in.readString();
        contents = in.readString();
        shareUrl = in.readString();
        password = in.readString();
        groupId = in.readString();
        redVipData = in.readString();
        seeState = in.readInt();
        type = in.readInt();
        sourceType = in.readInt();
        source = in.readInt();
        title = in.readString();
        isDistribution = in.readString();
        isPower = in.readString();
        // leastVipPe occupies a second slot here, matching its second writeString in
        // writeToParcel; this later read assigns the field again with the same value.
        leastVipPe = in.readString();
        newShareUrl = in.readString();
        pic = in.readString();
        specialIds = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR to rebuild instances and
     * arrays of them.
     */
    public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
        @Override
        public ArticleBean createFromParcel(Parcel in) {
            return new ArticleBean(in);
        }

        @Override
        public ArticleBean[] newArray(int size) {
            return new ArticleBean[size];
        }
    };

    public String getRedAuthName() {
        return redAuthName;
    }

    public void setRedAuthName(String redAuthName) {
        this.redAuthName = redAuthName;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getCtUserId() {
        return ctUserId;
    }

    public void setCtUserId(String ctUserId) {
        this.ctUserId = ctUserId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRedAuth() {
        return redAuth;
    }

    public void setRedAuth(int redAuth) {
        this.redAuth = redAuth;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the password field, which stays null unless it is set or restored from a Parcel.
     */
    public String getReadPassword() {
        return password;
    }

    public void setReadPassword(String password) {
        this.password = password;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRedVipData() {
        return redVipData;
    }

    public void setRedVipData(String redVipData) {
        this.redVipData = redVipData;
    }


    public int getSeeState() {
        return seeState;
    }

    public void setSeeState(int seeState) {
        this.seeState = seeState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsDistribution() {
        return isDistribution;
    }

    public void setIsDistribution(String isDistribution) {
        this.isDistribution = isDistribution;
    }

    public String getIsPower() {
        return isPower;
    }

    public void setIsPower(String isPower) {
        this.isPower = isPower;
    }

    public String getLeastVipPe() {
        return leastVipPe;
    }

    public void setLeastVipPe(String leastVipPe) {
        this.leastVipPe = leastVipPe;
    }

    public String getNewShareUrl() {
        return newShareUrl;
    }

    public void setNewShareUrl(String newShareUrl) {
        this.newShareUrl = newShareUrl;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Input that StringUtil.isEmpty treats as empty is stored as "", so after this setter getPic
     * returns either "" or a value that isEmpty accepts as non-empty.
     */
    public void setPic(String pic) {
        if (StringUtil.isEmpty(pic)){
            this.pic = "";
        } else {
            this.pic = pic;
        }
    }

    public String getSpecialIds() {
        return specialIds;
    }

    public void setSpecialIds(String specialIds) {
        this.specialIds = specialIds;
    }

    /**
     * 0 means the parcelled content holds no file descriptors that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 entries, 25 strings and 5 ints, with leastVipPe written twice; the Parcel
     * constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redAuthName);
        dest.writeString(leastVipPe);
        dest.writeString(circleId);
        dest.writeString(price);
        dest.writeString(staticUrl);
        dest.writeString(state);
        dest.writeString(shareNum);
        dest.writeString(readNum);
        dest.writeString(ctUserId);
        dest.writeString(author);
        dest.writeString(createTime);
        dest.writeInt(redAuth);
        dest.writeString(articleId);
        dest.writeString(content);
        dest.writeString(contents);
        dest.writeString(shareUrl);
        dest.writeString(password);
        dest.writeString(groupId);
        dest.writeString(redVipData);
        dest.writeInt(seeState);
        dest.writeInt(type);
        dest.writeInt(sourceType);
        dest.writeInt(source);
        dest.writeString(title);
        dest.writeString(isDistribution);
        dest.writeString(isPower);
        dest.writeString(leastVipPe);
        dest.writeString(newShareUrl);
        dest.writeString(pic);
        dest.writeString(specialIds);
    }
}
