/*
 * Declares the HTTP endpoints of a reading app's backend as a Retrofit service interface. Each
 * method pairs a path relative to the client's base URL with either GET query parameters or a POST
 * form-encoded body, and returns a Call of the response bean the converter should build. The
 * methods share no state; each Call is built and sent on its own, and most carry an operatorId and
 * a userId to identify the operator and user. Several paths back more than one method:
 * hyun/user/modifyUserInfo is posted by four methods that each send a different field,
 * circle/saveSendInfo by two, and the report1 line and pie graph paths each serve a user variant
 * and a class variant. The int and String constants hold result codes for callers to compare
 * against.
 */
package com.cyrevel.wisdom.structure.http;

import com.waterfairy.update.UpdateBean;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.circle.bean.ClassBean;
import com.cyrevel.wisdom.structure.circle.bean.NewMessageBean;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.http.response.BaseResponse2;
import com.cyrevel.wisdom.structure.login.bean.SchoolBean;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.PayResponseBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.user.bean.CenterButton;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.OrderBean;
import com.cyrevel.wisdom.structure.user.bean.ReportBean;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.StudentModel;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.bean.TicketBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeInClassBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.vipCard.BaseVipCardData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {

    /**
     * Interface fields are implicitly public static final. A compile-time constant such as this is
     * inlined into every caller's bytecode, so changing the value requires recompiling all
     * callers, not just this interface.
     */
    int RESULT_ERROR=-1;
    /**
     * A second negative code, distinct from RESULT_ERROR (-1) and RESULT_SUCCESS (0), so the three
     * codes can be told apart with a plain equality test; any new code added here must pick a
     * value not already taken.
     */
    int RESULT_NO_DATA=-2;
    /**
     * Zero is the success code in numeric form; when the same code arrives as text,
     * RESULT_SUCCESS_STR below is its counterpart.
     */
    int RESULT_SUCCESS=0;
    /**
     * Holds the same digit as RESULT_SUCCESS, so a result code kept as a String can be checked
     * with RESULT_SUCCESS_STR.equals(code), which also avoids a NullPointerException when code is
     * null. The two constants must be changed together to stay in step.
     */
    String RESULT_SUCCESS_STR="0";

    /**
     * 检测APP版本更新
     *
     * @return
     */
    @GET("hyun/auth/checkVersion")
    Call<UpdateBean> checkVersion();

    /**
     * 登录
     *
     * @param act
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/auth/login")
    Call<BaseResponse<UserModule>> login(@Field("account") String act, @Field("password") String pwd);

    /**
     * 慧悦读登录
     *
     * @param act
     * @param pwd
     * @return
     */
    @FormUrlEncoded
    @POST("huiyuedu/auth/login")
    Call<UserModule> login2(@Field("account") String act, @Field("password") String pwd);

    /**
     * 获取权益列表
     *
     * @param operatorId
     * @param userId
     * @param userCode
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/auth/getUserCardList")
    Call<BaseVipCardData> getUserCardList(@Field("operatorId") String operatorId,
                                          @Field("userId") String userId,
                                          @Field("mobile") String mobile,
                                          @Field("userCode") String userCode,
                                          @Field("pageSize") int pageSize
    );


    /**
     * 激活绑定权益码
     * @param operatorId
     * @param cardId
     * @param mobile
     * @param userCode
     * @return
     */

    @FormUrlEncoded
    @POST("hyun/auth/activeUserCardInfo")
    Call<BaseResponse> activeUserCardInfo(
            @Field("operatorId") String operatorId,
            @Field("cardId") int cardId,
            @Field("mobile") String mobile,
            @Field("userCode") String userCode
            );

    /**
     * 保存邀请信息
     *
     * @param operatorId
     * @param userCode
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/auth/saveInviteInfo")
    Call<BaseResponse<String>> saveInviteInfo(@Field("operatorId") String operatorId,
                                              @Field("userCode") String userCode);





    /**
     * 汇阅圈回复消息的数量
     *
     * @param op
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("circle/queryNewMessageCount")
    Call<BaseResponse> queryReplyNum(@Field("operatorId") String op, @Field("userId") String userId);

    /**
     * 慧悦读注册
     *
     * @param account
     * @param userName
     * @param password
     * @param userType
     * @param randCode
     * @param createCode
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/auth/mobileRegister")
    Call<BaseResponse> register(@Field("mobile") String account, @Field("userName") String userName, @Field("pwd") String password, @Field("userType") String userType, @Field("identifier") String randCode, @Field("randCode") String createCode);

    /**
     * 检查是否是首次体验
     *
     * @param operator
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("user/isFirstExperience")
    Call<BaseResponse> isFirstExperience(@Field("operatorId") String operator, @Field("userId") String userId);

    /**
     * 获取用户的VIP价格和优惠券
     *
     * @param operator
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryPriceAndCoupon")
    Call<BaseResponse<VipTicketBean>> queryPriceAndCoupon(@Field("operatorId") String operator, @Field("userId") String userId);


    /**
     * 根据上级id获取省市区
     *
     * @param pid
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/school/getRegionInfoListByPid")
    Call<BaseResponse> getRegionInfoListByPid(@Field("pid") String pid);

    /**
     * 根据区域id获取学校
     *
     * @param op
     * @param regionId
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/school/getSchoolListByRegionId")
    Call<BaseResponse2<SchoolBean>> getSchoolListByRegionId(@Field("operatorId") String op, @Field("regionId") String regionId);

    /**
     * 获取汇阅圈背景图
     *
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("circle/getBackGround")
    Call<BaseResponse2<String>> getBackGround(@Field("bookId") String bookId);

    /**
     * 获取文件上传的token
     *
     * @param userId
     * @param operatorId
     * @return
     */
    @FormUrlEncoded
    @POST("xddfile/getQiNiuAccessToken")
    Call<BaseResponse> getQiNiuAccessToken(@Field("userId") String userId,
                                           @Field("operatorId") String operatorId);

    /**
     * 修改用户学校
     *
     * @param op
     * @param userId
     * @param regionId
     * @param schoolId
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeUserSchool(@Field("operatorId") String op,
                                        @Field("userId") String userId,
                                        @Field("regionId") String regionId,
                                        @Field("schoolId") String schoolId);

    /**
     * 重置用户密码
     *
     * @param account
     * @param password
     * @param userType
     * @param randCode
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/auth/resetPwdByAccountOld")
    Call<BaseResponse> resetPassword(@Field("mobile") String account,
                                     @Field("pwd") String password,
                                     @Field("identifier") String userType,
                                     @Field("randCode") String randCode);

    /**
     * 修改用户密码
     *
     * @param operatorId
     * @param userId
     * @param oldPassword
     * @param password
     * @param no
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/user/resetPwdByUserId")
    Call<BaseResponse> modifyPassword(@Field("operatorId") String operatorId,
                                      @Field("userId") String userId,
                                      @Field("oldpwd") String oldPassword,
                                      @Field("newpwd") String password,
                                      @Field("userType") String no);

    /**
     * 获取用户详情
     *
     * @param op
     * @param userId
     * @return
     */
    @GET("hyun/user/getUserById")
    Call<BaseResponse<UserModule>> getUserById(@Query("operatorId") String op, @Query("userId") String userId);

    /**
     * 汇阅圈发布信息
     *
     * @param operatorId
     * @param userId
     * @param circleId
     * @param attachUrl
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("circle/saveSendInfo")
    Call<BaseResponse> sendToCircle(@Field("operatorId") String operatorId,
                                    @Field("userId") String userId,
                                    @Field("circleId") String circleId,
                                    @Field("objectType") String objectType,
                                    @Field("objectId") String objectId,
                                    @Field("attachUrl") String attachUrl,
                                    @Field("content") String content
    );

    /**
     * 汇阅圈发布信息
     *
     * @param operatorId
     * @param userId
     * @param circleId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("circle/saveSendInfo")
    Call<BaseResponse> sendToCircleRecord(@Field("operatorId") String operatorId,
                                          @Field("userId") String userId,
                                          @Field("circleId") String circleId,
                                          @Field("objectType") String objectType,
                                          @Field("objectId") String objectId,
                                          @Field("shareContent") String shareContent,
                                          @Field("content") String content
    );

    /**
     * 根据课程号获取教材
     *
     * @param operatorId
     * @param type
     * @param schoolId
     * @param listId
     * @param taskId
     * @param gradeId
     * @param size
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryBookByCatalog")
    Call<BaseResponse<BookListBookBean>> queryBookByCatalog(@Field("operatorId") String operatorId,
                                                            @Field("type") String type,
                                                            @Field("schoolId") String schoolId,
                                                            @Field("grade") String gradeId,
                                                            @Field("taskId") String taskId,
                                                            @Field("catalogId") String listId,
                                                            @Field("pageSize") int size,
                                                            @Field("pageNumber") int number);

    /**
     * 根据名字查询教材
     *
     * @param operatorId
     * @param schoolId
     * @param taskId
     * @param keyword
     * @param size
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryBookBySearch")
    Call<BaseResponse<BookListBookBean>> queryBookBySearch(@Field("operatorId") String operatorId,
                                                           @Field("schoolId") String schoolId,
                                                           @Field("taskId") String taskId,
                                                           @Field("keyword") String keyword,
                                                           @Field("pageSize") int size,
                                                           @Field("pageNumber") int number);

    /**
     * 获取用户布置的任务
     *
     * @param operatorId
     * @param userId
     * @param size
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryTeacherTaskList")
    Call<BaseResponse<TaskTeacherBean>> queryTeacherTaskList(@Field("operatorId") String operatorId,
                                                             @Field("userId") String userId,
                                                             @Field("pageNumber") int number,
                                                             @Field("pageSize") int size);

    /**
     * 获取用户的完成任务列表
     *
     * @param operatorId
     * @param userId
     * @param size
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryStudentTaskList")
    Call<BaseResponse<TaskTeacherBean>> queryStudentTaskList(@Field("operatorId") String operatorId,
                                                             @Field("userId") String userId,
                                                             @Field("pageNumber") int number,
                                                             @Field("pageSize") int size);

    /**
     * 获取任务的完成情况
     *
     * @param operatorId
     * @param taskId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryUserTaskDetail")
    Call<BaseResponse<TaskResultBookBeanTask>> queryBookTaskDetail(@Field("operatorId") String operatorId,
                                                                   @Field("taskId") String taskId,
                                                                   @Field("userId") String userId);


    /**
     * Posts to task/queryBookTaskDetail, while the method above named queryBookTaskDetail posts to
     * task/queryUserTaskDetail, so callers must choose by path and response type, not by name.
     * This one adds a classId field and yields TaskResultStudentBean; the other sends only
     * operatorId, taskId and userId and yields TaskResultBookBeanTask.
     */
    @FormUrlEncoded
    @POST("task/queryBookTaskDetail")
    Call<BaseResponse<TaskResultStudentBean>> queryUserTaskDetail(@Field("operatorId") String operatorId,
                                                                  @Field("taskId") String taskId,
                                                                  @Field("classId") String classId,
                                                                  @Field("userId") String userId);

    /**
     * 获取收藏的书籍
     *
     * @param operatorId
     * @param userId
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("task/queryBookByCollect")
    Call<BaseResponse<BookListBookBean>> queryBookByCollect(@Field("operatorId") String operatorId,
                                                            @Field("userId") String userId,
                                                            @Field("taskId") String bookId);


    /**
     * 发布任务
     *
     * @param operatorId
     * @param flag
     * @param id
     * @param userId
     * @param taskName
     * @param userName
     * @param endTime
     * @param bookIds
     * @return
     */
    @FormUrlEncoded
    @POST("task/saveListInfo")
    Call<BaseResponse> saveListInfo(@Field("operatorId") String operatorId,
                                    @Field("id") String flag,
                                    @Field("userId") String id,
                                    @Field("taskName") String userId,
                                    @Field("userName") String taskName,
                                    @Field("endTime") String userName,
                                    @Field("bookIds") String endTime,
                                    @Field("taskDesc") String bookIds);

    /**
     * 删除发布的任务列表
     *
     * @param operatorId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("task/delListInfo")
    Call<BaseResponse> delTaskListInfo(@Field("operatorId") String operatorId,
                                       @Field("id") String id);

    /**
     * 新建协作任务
     *
     * @param operatorId
     * @param flag
     * @param id
     * @param nickname
     * @param userName
     * @param endTime
     * @param classId
     * @param userIds
     * @param bookIds
     * @return
     */
    @FormUrlEncoded
    @POST("task/shareListInfo")
    Call<BaseResponse> shareListInfo(@Field("operatorId") String operatorId,
                                     @Field("userId") String flag,
                                     @Field("userName") String id,
                                     @Field("id") String nickname,
                                     @Field("taskName") String userName,
                                     @Field("endTime") String endTime,
                                     @Field("userIds") String classId,
                                     @Field("bookIds") String userIds,
                                     @Field("taskDesc") String bookIds);

    /**
     * 获取用户优惠券
     *
     * @param operatorId
     * @param id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryCoupon")
    Call<BaseResponse<TicketBean>> queryMyCoupon(@Field("operatorId") String operatorId,
                                                 @Field("userId") String id,
                                                 @Field("type") String type);


    /**
     * 获取用户订单
     *
     * @param operatorId
     * @param id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryOrder")
    Call<BaseResponse<OrderBean>> queryOrder(@Field("operatorId") String operatorId,
                                             @Field("userId") String id,
                                             @Field("type") String type);

    /**
     * 获取用户的收藏列表
     *
     * @param userId
     * @param operatorId
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryUserCollectList")
    Call<BaseResponse<PictureBookBean>> queryUserCollectList(@Field("userId") String userId, @Field("operatorId") String operatorId);



    /**
     * 设置阅读后的评论
     *
     * @param operatorId
     * @param userId
     * @param bookId
     * @param comment
     * @param star
     * @return
     */
    @FormUrlEncoded
    @POST("user/saveUserComment")
    Call<BaseResponse> saveUserComment(@Field("operatorId") String operatorId,
                                       @Field("userId") String userId,
                                       @Field("bookId") String bookId,
                                       @Field("content") String comment,
                                       @Field("score") int star);

    /**
     * 更新书籍收藏
     *
     * @param operatorId
     * @param userId
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateBookCollect")
    Call<BaseResponse> updateBookCollect(@Field("userId") String operatorId, @Field("operatorId") String userId, @Field("bookId") String bookId);

    /**
     * 亲子阅读
     *
     * @param userId
     * @param operatorId
     * @param isParent
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("user/parentingReading")
    Call<BaseResponse> requestParentRead(@Field("userId") String userId,
                                         @Field("operatorId") String operatorId,
                                         @Field("isParent") String isParent,
                                         @Field("bookId") String bookId);

    /**
     * 保存答题结果
     *
     * @param userId
     * @param operatorId
     * @param bookId
     * @param answers
     * @return
     */
    @FormUrlEncoded
    @POST("user/saveExam")
    Call<BaseResponse> saveExam(@Field("userId") String userId,
                                @Field("operatorId") String operatorId,
                                @Field("bookId") String bookId,
                                @Field("answers") String answers);

    /**
     * 老师给学生作品打分
     *
     * @param operatorId
     * @param teacherId
     * @param studentId
     * @param bookId
     * @param modeType
     * @param score
     * @return
     */
    @FormUrlEncoded
    @POST("user/saveBookScore")
    Call<BaseResponse> saveBookScore(@Field("operatorId") String operatorId,
                                     @Field("teacherId") String teacherId,
                                     @Field("studentId") String studentId,
                                     @Field("bookId") String bookId,
                                     @Field("modeType") String modeType,
                                     @Field("score") String score);

    /**
     * 修改用户昵称
     *
     * @param userId
     * @param operatorId
     * @param userNicname
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeUserName(@Field("userId") String userId,
                                      @Field("operatorId") String operatorId,
                                      @Field("userEngName") String userNicname);

    /**
     * 修改生日
     *
     * @param userId
     * @param operatorId
     * @param birthday
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeBirthday(@Field("userId") String userId,
                                      @Field("operatorId") String operatorId,
                                      @Field("birthday") String birthday);

    /**
     * 修改头像
     *
     * @param userId
     * @param operatorId
     * @param logoUrl
     * @return
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeUserLogo(@Field("userId") String userId,
                                      @Field("operatorId") String operatorId,
                                      @Field("logoUrl") String logoUrl);

    /**
     * 获取多分类的书
     *
     * @param operatorId
     * @param id
     * @param seriesId
     * @param readType
     * @param gradeId
     * @param isCollect
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("book/queryBookList")
    Call<BaseResponse<PictureBookBean>> queryBookList(@Field("operatorId") String operatorId,
                                                      @Field("userId") String id,
                                                      @Field("type") String readType,
                                                      @Field("schoolId") String seriesId,
                                                      @Field("catalogId") String gradeId,
                                                      @Field("grade") String isCollect,
                                                      @Field("isFree") String grade,
                                                      @Field("pageNumber") int pageNumber,
                                                      @Field("pageSize") int pageSize);

    /**
     * 获取绘本列表新接口
     * @param operatorId
     * @param id
     * @param seriesId
     * @param readType
     * @param gradeId
     * @param isCollect
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("book/queryBookListNew")
    Call<BaseResponse<PictureBookBean>> queryBookListNew(@Field("operatorId") String operatorId,
                                                      @Field("userId") String id,
                                                      @Field("type") String readType,
                                                      @Field("schoolId") String seriesId,
                                                      @Field("catalogId") String gradeId,
                                                      @Field("grade") String isCollect,
                                                      @Field("isFree") String grade,
                                                      @Field("pageNumber") int pageNumber,
                                                      @Field("pageSize") int pageSize);

    /**
     * 获取分类和年级列表
     *
     * @param operatorId
     * @param type
     * @param schoolId
     * @return
     */
    @FormUrlEncoded
    @POST("book/queryCatalogGradeListNew")
    Call<CatalogGrade> queryCatalogGradeList(@Field("operatorId") String operatorId,
                                             @Field("type") String type,
                                             @Field("schoolId") String schoolId);

    /**
     * 推荐的书籍
     *
     * @param operatorId
     * @param bookId
     * @return
     */
    @FormUrlEncoded
    @POST("book/recommendBookList")
    Call<BaseResponse<PictureBookBean>> queryRecommendBookList(@Field("operatorId") String operatorId, @Field("bookId") String bookId);

    /**
     * Top10书籍
     *
     * @param operatorId
     * @param schoolId
     * @return
     */
    @FormUrlEncoded
    @POST("book/hotBook")
    Call<BaseResponse2<PictureBookBean>> queryTop10(@Field("operatorId") String operatorId, @Field("schoolId") String schoolId);

    /**
     * 搜索书
     *
     * @param operator
     * @param userId
     * @param schoolId
     * @param keyWord
     * @return
     */
    @FormUrlEncoded
    @POST("book/searchBook")
    Call<BaseResponse<PictureBookBean>> searchBook(@Field("operatorId") String operator, @Field("userId") String userId, @Field("schoolId") String schoolId, @Field("keyword") String keyWord);

    /**
     * 配音排行
     *
     * @param userId
     * @param operatorId
     * @param bookId
     * @param pageSize
     * @param pageNumber
     * @return
     */
    @FormUrlEncoded
    @POST("book/queryBookRecordList")
    Call<BaseResponse<DubRankBean>> queryDubRank(@Field("userId") String userId,
                                                 @Field("operatorId") String operatorId,
                                                 @Field("bookId") String bookId,
                                                 @Field("pageSize") int pageSize,
                                                 @Field("pageNumber") int pageNumber);


    /**
     * 正常获取阅读报告的基础数据
     *
     * @param userId
     * @param op
     * @param year
     * @param month
     * @param season
     * @return
     */

    @FormUrlEncoded
    @POST("report1/queryLineGraphData")
    Call<BaseResponse<UserReadGuiJiBean>> queryUserLineGraphData(@Field("operatorId") String op,
                                                                 @Field("userId") String userId,
                                                                 @Field("year") String year,
                                                                 @Field("season") String season,
                                                                 @Field("month") String month,
                                                                 @Field("week") String week);

    /**
     * 正常获取班级阅读报告的基础数据
     *
     * @param classId
     * @param op
     * @param year
     * @param month
     * @param season
     * @return
     */

    @FormUrlEncoded
    @POST("report1/queryLineGraphData")
    Call<BaseResponse<UserReadGuiJiBean>> queryLineGraphData(@Field("operatorId") String op,
                                                             @Field("classId") String classId,
                                                             @Field("year") String year,
                                                             @Field("season") String season,
                                                             @Field("month") String month,
                                                             @Field("week") String week);

    /**
     * 班级阅读报告基础数据
     *
     * @param operatorId
     * @param classId
     * @param year
     * @param season
     * @param month
     * @param week
     * @return
     */
    @FormUrlEncoded
    @POST("report1/queryPieGraphData")
    Call<BaseResponse<UserReadTypeBean>> queryPieGraphData(@Field("operatorId") String operatorId,
                                                           @Field("classId") String classId,
                                                           @Field("year") String year,
                                                           @Field("season") String season,
                                                           @Field("month") String month,
                                                           @Field("week") String week);

    /**
     * 用户阅读报告基础数据
     *
     * @param operatorId
     * @param userId
     * @param year
     * @param season
     * @param month
     * @param week
     * @return
     */
    @FormUrlEncoded
    @POST("report1/queryPieGraphData")
    Call<BaseResponse<UserReadTypeBean>> queryUserPieGraphData(@Field("operatorId") String operatorId,
                                                               @Field("userId") String userId,
                                                               @Field("year") String year,
                                                               @Field("season") String season,
                                                               @Field("month") String month,
                                                               @Field("week") String week);

    /**
     * 获取班级名字
     *
     * @param operatorId
     * @param teacherId
     * @return
     */
    @FormUrlEncoded
    @POST("user/queryClassListByTeacherId")
    Call<BaseResponse<ClassBean>> queryClassListByTeacherId(@Field("operatorId") String operatorId, @Field("teacherId") String teacherId);

    /**
     * 班级学生人数
     *
     * @param operatorId
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("center/queryClassStudent")
    Call<BaseResponse> queryClassStudent(@Field("classId") String operatorId, @Field("operatorId") String classId);

    /**
     * 获取班级的阅读报告
     *
     * @param operatorId
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("report/queryClassLineGraph")
    Call<BaseResponse<UserReadGuiJiBean>> queryClassReadGuiji(@Field("classId") String operatorId, @Field("operatorId") String classId);

    /**
     * 获取班级阅读报告的类型
     *
     * @param operatorId
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("report/queryClassPieGraph")
    Call<BaseResponse<UserReadTypeBean>> queryClassReadType(@Field("classId") String operatorId, @Field("operatorId") String classId);

    /**
     * 获取班级的学生阅读详情
     *
     * @param op
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("report/queryClassStudentsReadList")
    Call<BaseResponse<UserReadRankingBean>> queryClassStudentReadRanking(@Field("operatorId") String op, @Field("classId") String classId);

    /**
     * 获取班级的学生阅读详情
     *
     * @param op
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("report1/queryClassStudentsReadList")
    Call<BaseResponse<UserReadRankingBean>> queryClassStudentsReadList(@Field("operatorId") String op, @Field("classId") String classId,
                                                                       @Field("year") String year,
                                                                       @Field("season") String season,
                                                                       @Field("month") String month,
                                                                       @Field("week") String week);

    /**
     * 获取书的阅读情况
     *
     * @param op
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("report1/queryClassBookRankList")
    Call<BaseResponse<UserReadTypeInClassBean>> queryClassBookRankList(@Field("operatorId") String op, @Field("classId") String classId,
                                                                       @Field("type") String type,
                                                                       @Field("year") String year,
                                                                       @Field("season") String season,
                                                                       @Field("month") String month,
                                                                       @Field("week") String week, @Field("pageSize") int allSize, @Field("pageNumber") int pageNumber);


    /**
     * 班级学生人数
     *
     * @param operatorId
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("user/getStudentsByClassId")
    Call<BaseResponse<StudentInfoBean>> queryClassStudentFromClassId(@Field("operatorId") String operatorId, @Field("classId") String classId);

    /**
     * 班级阅读详情
     *
     * @param userId
     * @param operatorId
     * @return
     */
    @FormUrlEncoded
    @POST("report/queryStudentReadDetail")
    Call<BaseResponse<StudentReadDetailBean>> queryClassReadDetail(@Field("userId") String userId,
                                                                   @Field("operatorId") String operatorId, @Field("pageSize") int pagesize, @Field("pageNumber") int pageNumber);


    /**
     * 获取班主任信息
     *
     * @param strUserId
     * @param operatorId
     * @return
     */
    @FormUrlEncoded
    @POST("user/getTeacherClass")
    Call<BaseResponse<TeacherClassBean>> queryTeacherClass(@Field("operatorId") String strUserId, @Field("userId") String operatorId);

    /**
     * 学生阅读详情
     *
     * @param userId
     * @param operatorId
     * @param year
     * @param season
     * @param month
     * @param week
     * @return
     */
    @FormUrlEncoded
    @POST("report1/queryStudentReadDetail")
    Call<BaseResponse<StudentReadDetailBean>> queryStudentReadDetail(@Field("userId") String userId,
                                                                     @Field("operatorId") String operatorId,
                                                                     @Field("year") String year,
                                                                     @Field("season") String season,
                                                                     @Field("month") String month,
                                                                     @Field("week") String week, @Field("pageSize") int pagesize, @Field("pageNumber") int pagenumber);

    /**
     * 系列书列表
     *
     * @param operatorId
     * @param seriesId
     * @return
     */
    @FormUrlEncoded
    @POST("book/querySeriesBookList")
    Call<BaseResponse<PictureBookBean>> querySeriesBookList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("seriesId") String seriesId, @Field("pageNumber") int pagesize, @Field("pageSize") int pageNumber);

    /**
     * 推荐上面的 横向的图表  全量负责上层的
     *
     * @param operatorId
     * @return
     */
    @FormUrlEncoded
    @POST("book/querySeriesList")
    Call<BaseResponse<SeriesBean>> querySeriesList(@Field("operatorId") String operatorId, @Field("type") String type);

    /**
     * 用户发布列表
     *
     * @param operatorId
     * @param userId
     * @param circleId
     * @param scope
     * @param id
     * @param pageSize
     * @param pageNumber
     * @return
     */
    @FormUrlEncoded
    @POST("circle/querySendList")
    Call<BaseResponse<HuiBenCirclePostBean>> queryPost(@Field("operatorId") String operatorId,
                                                       @Field("userId") String userId,
                                                       @Field("circleId") String circleId,
                                                       @Field("scope") String scope,
                                                       @Field("id") String id,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("pageNumber") int pageNumber
    );

    /**
     * 我发布列表
     *
     * @param operatorId
     * @param userId
     * @param circleId
     * @param scope
     * @param id
     * @param pageSize
     * @param pageNumber
     * @return
     */
    @FormUrlEncoded
    @POST("circle/queryMySendList")
    Call<BaseResponse<HuiBenCirclePostBean>> queryMyPost(@Field("operatorId") String operatorId,
                                                         @Field("userId") String userId,
                                                         @Field("circleId") String circleId,
                                                         @Field("scope") String scope,
                                                         @Field("id") String id, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    /**
     * 消息列表
     *
     * @param operatorId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("circle/queryNewMessage")
    Call<BaseResponse<NewMessageBean>> queryNewMessage(@Field("operatorId") String operatorId, @Field("userId") String userId);

    /**
     * 汇悦读轮播图
     *
     * @param operatorId
     * @param classId
     * @return
     */
    @FormUrlEncoded
    @POST("circle/queryBannerList")
    Call<BaseResponse<HuiBenBannerBean>> queryBannerList(@Field("operatorId") String operatorId, @Field("userId") String classId);

    /**
     * 保存用户选择的轮播图
     *
     * @param operatorId
     * @param userId
     * @param bannerId
     * @return
     */
    @FormUrlEncoded
    @POST("circle/saveUserBanner")
    Call<BaseResponse> saveUserBanner(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bannerId") String bannerId);

    /**
     * Posts operatorId, userId and id to circle/skimNum. The response is declared as a raw
     * BaseResponse with no type argument, so the compiler binds no payload type, and any code
     * reading its data has to cast it.
     */
    @FormUrlEncoded
    @POST("circle/skimNum")
    Call<BaseResponse> addSendCount(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") String id);

    /**
     * 获取专辑书籍列表
     *
     * @return
     */

    @FormUrlEncoded
    @POST("book/queryAlbumInfo")
    Call<BaseResponse<PictureBookBean>> queryAlbumList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("seriesId") int seriesId, @Field("pageNumber")int pageNumber, @Field("pageSize")int pageSize);

    /**
     * Sends the three identifying fields to user/readOverBook and expects a BaseResponse whose
     * payload type is PictureBookBean, the same bean the book list queries above return. Because
     * the declared type drives the converter, changing it changes how the response body is parsed.
     */
    @FormUrlEncoded
    @POST("user/readOverBook")
    Call<BaseResponse<PictureBookBean>> readOverBook(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId);

    /**
     * Fetches one book's detail from book/queryBookDetail by operatorId, userId and bookId. Unlike
     * the list queries, the payload bean here is ImageBookConfigBean.
     */
    @FormUrlEncoded
    @POST("book/queryBookDetail")
    Call<BaseResponse<ImageBookConfigBean>> queryBookDetail(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId);


    /**
     * The type field is passed through as a String with no checking here; which values the server
     * accepts is outside this interface. The payload is parsed into CenterButton, the same bean
     * queryCenterButtonMore below uses.
     */
    @FormUrlEncoded
    @POST("center/getCenterButton")
    Call<BaseResponse<CenterButton>> queryCenterButton(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("type") String type);



    /**
     * The Java parameter is named type, but its value is sent under the form key id, so callers
     * pass the identifier of the button that was clicked in that position. The raw BaseResponse
     * binds no payload type.
     */
    @FormUrlEncoded
    @POST("center/clickButton")
    Call<BaseResponse> markCenterClickButton(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") String type);

    /**
     * Unlike queryCenterButton, this sends no type field, only operatorId and userId, to
     * center/clickMore, and parses the result into the same CenterButton bean.
     */
    @FormUrlEncoded
    @POST("center/clickMore")
    Call<BaseResponse<CenterButton>> queryCenterButtonMore(@Field("operatorId") String operatorId, @Field("userId") String userId);



    @FormUrlEncoded
    @POST("h5/checkStatus")
    Call<BaseResponse<ReportBean>> queryHasReport(@Field("userId") String userId);

    @GET("center/queryUserInfo")
    Call<BaseResponse<UserModule>> queryUserInfo(@Query("operatorId") String operator, @Query("userId") String userId);

    /**
     * Argument order differs from the form keys it fills: the parameter named tag is sent as
     * bookId and the one named type as modeType. The response holds MyZuoPinBean.
     */
    @FormUrlEncoded
    @POST("center/queryDataList")
    Call<BaseResponse<MyZuoPinBean>> queryDataList(@Field("operatorId") String operator, @Field("userId") String userId, @Field("bookId") String tag, @Field("modeType") String type);

    /**
     * Posts operatorId, userId and bookId to center/queryWorkList and parses the payload into
     * SamplePeiyinBean.
     */
    @FormUrlEncoded
    @POST("center/queryWorkList")
    Call<BaseResponse<SamplePeiyinBean>> queryWorkList(@Field("operatorId") String operator, @Field("userId") String userId, @Field("bookId") String bookId);

    /**
     * Form keys follow argument position, not parameter names: the first argument (named operator)
     * is sent as userId and the second (named userId) as operatorId. Paging goes out as pageSize
     * then pageNumber; for example pagesize 20 and pagenumber 2 send pageSize=20 and pageNumber=2,
     * because Retrofit converts int field values to their decimal text.
     */
    @FormUrlEncoded
    @POST("report/queryMyReadRecord")
    Call<BaseResponse<MyReadingBean>> queryMyReadRecord(@Field("userId") String operator, @Field("operatorId") String userId, @Field("pageSize") int pagesize, @Field("pageNumber") int pagenumber);

    /**
     * As with queryMyReadRecord, the first argument fills userId and the second fills operatorId,
     * whatever the Java names say. The payload type is WorkBookBean.
     */
    @FormUrlEncoded
    @POST("center/queryUserWorkBookList")
    Call<BaseResponse<WorkBookBean>> queryUserWorkBookList(@Field("userId") String operator, @Field("operatorId") String userId);

    /**
     * Takes userId first and operatorId second, the reverse of most endpoints here, so swapping
     * the arguments at a call site would send each value under the other's key without any compile
     * error, since both are Strings.
     */
    @FormUrlEncoded
    @POST("center/signIn")
    Call<BaseResponse> sign(@Field("userId") String userId, @Field("operatorId") String operatorId);


    /**
     * This report path takes no year, season, month or week. The report1/queryLineGraphData
     * methods above carry those period fields and return the same UserReadGuiJiBean, so the choice
     * between them is whether the request needs a period.
     */
    @FormUrlEncoded
    @POST("report/queryUserLineGraph")
    Call<BaseResponse<UserReadGuiJiBean>> queryUserReadGuiji(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * The pie graph counterpart of queryUserReadGuiji, with the same userId-first order and no
     * period fields. It returns UserReadTypeBean like the report1/queryPieGraphData methods, which
     * add year, season, month and week.
     */
    @FormUrlEncoded
    @POST("report/queryUserPieGraph")
    Call<BaseResponse<UserReadTypeBean>> queryUserReadType(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * Posts operatorId then userId to user/queryStudentInfo and parses the payload as
     * StudentModel.
     */
    @FormUrlEncoded
    @POST("user/queryStudentInfo")
    Call<BaseResponse<StudentModel>> queryStudentInfo(@Field("operatorId") String operatorId, @Field("userId") String userId);

    /**
     * The id is a long; Retrofit sends it as its decimal text, so an id of 1234567890123 is sent
     * as id=1234567890123 with no loss of precision. Values beyond int range are why this takes a
     * long rather than an int.
     */
    @FormUrlEncoded
    @POST("center/deleteStudentRecord")
    Call<BaseResponse> deleteStudentRecord(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") long id);

    /**
     * Looks up series information from a book's id. The payload is PictureBookAlbumBean, the same
     * bean checkCanPayAlbum returns.
     */
    @FormUrlEncoded
    @POST("book/querySeriesByBookId")
    Call<BaseResponse<PictureBookAlbumBean>> querySeriesByBookId(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId);

    /**
     * Seven form fields in this order: the first argument (named operatorId) is sent as userId,
     * the second (operatorId2) as operatorId, then type, contact (from phoneNo), content,
     * mobileModel (from model) and attachUrl (from attach). Any argument passed as null is left
     * out of the form body rather than sent as the text "null".
     */
    @FormUrlEncoded
    @POST("user/saveUserFeedback")
    Call<BaseResponse> feedback(@Field("userId") String operatorId,
                                @Field("operatorId") String operatorId2,
                                @Field("type") String type,
                                @Field("contact") String phoneNo,
                                @Field("content") String content,
                                @Field("mobileModel") String model,
                                @Field("attachUrl") String attach);

    /**
     * Shaped like deleteStudentRecord, with a long id sent as decimal text, but posted to
     * user/deleteData instead of center/deleteStudentRecord.
     */
    @FormUrlEncoded
    @POST("user/deleteData")
    Call<BaseResponse> deleteData(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") long id);

    /**
     * Same argument list and payload type as getPayList below, but posted under mpay/order rather
     * than users/order. Both return BaseResponse<PayBean>, so the choice between them is made by
     * path alone.
     */
    @FormUrlEncoded
    @POST("mpay/order/getSysMemberInfo")
    Call<BaseResponse<PayBean>> getPay2List(@Field("operatorId") String operatorId,
                                            @Field("userId") String userId);

    /**
     * The response is PayResponseBean itself, not wrapped in BaseResponse, so success must be read
     * from that bean's own fields. The price goes out as the String it is given, with no numeric
     * formatting here; for example "9.90" is sent as price=9.90.
     */
    @FormUrlEncoded
    @POST("users/order/createOrderInfo")
    Call<PayResponseBean> payVip(@Field("operatorId") String operatorId,
                                 @Field("userId") String userId,
                                 @Field("payType") String type,
                                 @Field("mcode") String mcode,
                                 @Field("price") String price);

    /**
     * Posted to users/order/getSysMemberInfo; see getPay2List for the same call under the
     * mpay/order prefix.
     */
    @FormUrlEncoded
    @POST("users/order/getSysMemberInfo")
    Call<BaseResponse<PayBean>> getPayList(@Field("operatorId") String operatorId,
                                           @Field("userId") String userId);

    /**
     * Reads from report/queryClassBookRankList, which takes no period fields.
     * queryClassBookRankList above reads from report1 and adds year, season, month and week before
     * its paging fields; both return UserReadTypeInClassBean.
     */
    @FormUrlEncoded
    @POST("report/queryClassBookRankList")
    Call<BaseResponse<UserReadTypeInClassBean>> queryBookReadRanking(@Field("operatorId") String op,
                                                                     @Field("classId") String classId,
                                                                     @Field("type") String type,
                                                                     @Field("pageSize") int pagesize,
                                                                     @Field("pageNumber") int pagenumber);


    /**
     * Unlike the other medal calls, this sends a userType field alongside userId and operatorId,
     * and its payload is MedalBean, not MedalInfoBean.
     */
    @FormUrlEncoded
    @POST("medal/queryMedalList")
    Call<BaseResponse<MedalBean>> queryMedalList(@Field("userId") String userId,
                                                      @Field("operatorId") String operatorId,
                                                      @Field("userType") String userType);

    /**
     * Sends only userId and operatorId. It shares the MedalInfoBean payload with openBookForMedal,
     * readBookForMedal and resetMedal, so a change to that bean affects how all four responses are
     * parsed.
     */
    @FormUrlEncoded
    @POST("medal/startTrip")
    Call<BaseResponse<MedalInfoBean>> startForMedal(@Field("userId") String userId,
                                                    @Field("operatorId") String operatorId);

    /**
     * Identical in shape to readBookForMedal, with userId, operatorId and bookId; only the path
     * differs, medal/openBook here.
     */
    @FormUrlEncoded
    @POST("medal/openBook")
    Call<BaseResponse<MedalInfoBean>> openBookForMedal(@Field("userId") String userId,
                                                       @Field("operatorId") String operatorId,
                                                       @Field("bookId") String bookId);

    /**
     * Same fields and payload as openBookForMedal, posted to medal/readBook.
     */
    @FormUrlEncoded
    @POST("medal/readBook")
    Call<BaseResponse<MedalInfoBean>> readBookForMedal(@Field("userId") String userId,
                                                       @Field("operatorId") String operatorId,
                                                       @Field("bookId") String bookId);

    /**
     * Takes the same two fields as startForMedal and returns the same MedalInfoBean payload,
     * posted to medal/resetUserMedal.
     */
    @FormUrlEncoded
    @POST("medal/resetUserMedal")
    Call<BaseResponse<MedalInfoBean>> resetMedal(@Field("userId") String userId,
                                                 @Field("operatorId") String operatorId);

    /**
     * The parameter named userId is sent under the key operatorId; no user id is sent. The time
     * value is a String passed through as given. The raw BaseResponse binds no payload type.
     */
    @FormUrlEncoded
    @POST("medal/queryMedalZipUrl")
    Call<BaseResponse> queryMedalZipUrl(@Field("operatorId") String userId,
                                        @Field("time") String time);

    /**
     * The argument named bookId is sent as orderCode, and checkType is sent as given. The path
     * sits under mpay/trade, unlike the book paths, while the payload is PictureBookAlbumBean.
     */
    @FormUrlEncoded
    @POST("mpay/trade/checkAppleSourceOrder")
    Call<BaseResponse<PictureBookAlbumBean>> checkCanPayAlbum(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("orderCode") String bookId,@Field("checkType")String checkType);

    /**
     * Despite the method name, the path is book/queryModuleList. Only operatorId and schoolId are
     * sent, and the raw BaseResponse binds no payload type.
     */
    @FormUrlEncoded
    @POST("book/queryModuleList")
    Call<BaseResponse> querySchoolModel(@Field("operatorId") String operatorId, @Field("schoolId") String schoolId);

}
