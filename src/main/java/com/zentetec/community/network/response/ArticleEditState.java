/*
 * Mutable carrier with only a default constructor: a sender fills the fields it needs through
 * setters, and a receiver reads them back. Any field left unset reads as 0 or false, so an unset
 * likeCount cannot be told from a real zero. The article fields and the two upload counters are
 * independent, and one object may carry either or both.
 */
package com.zentetec.community.network.response;

/** What changed about an article (or the upload progress), sent between screens over RxBus. */
public class ArticleEditState {
    private long boardId;
    private long articleId;
    /**
     * Stored exactly as set; nothing here compares it with any list size.
     */
    private int articlePosition;
    /**
     * Both flags default to false, so a receiver sees false unless the sender set them.
     */
    private boolean mySearchArticle;
    private boolean updateArticle;
    private String content;
    private int likeCount;
    private int commentCount;
    private int readCount;
    private boolean liked;
    /**
     * Index and total are stored as given with no range check; a sender might set 2 and 5, for
     * example, and the receiver decides how to read them.
     */
    private int uploadFileIndex;
    private int uploadFileTotalCount;

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public void setArticlePosition(int articlePosition) {
        this.articlePosition = articlePosition;
    }

    public boolean isMySearchArticle() {
        return mySearchArticle;
    }

    public void setMySearchArticle(boolean mySearchArticle) {
        this.mySearchArticle = mySearchArticle;
    }

    public boolean isUpdateArticle() {
        return updateArticle;
    }

    public void setUpdateArticle(boolean updateArticle) {
        this.updateArticle = updateArticle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getUploadFileIndex() {
        return uploadFileIndex;
    }

    public void setUploadFileIndex(int uploadFileIndex) {
        this.uploadFileIndex = uploadFileIndex;
    }

    public int getUploadFileTotalCount() {
        return uploadFileTotalCount;
    }

    public void setUploadFileTotalCount(int uploadFileTotalCount) {
        this.uploadFileTotalCount = uploadFileTotalCount;
    }
}
