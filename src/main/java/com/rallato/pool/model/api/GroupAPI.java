/*
 * Starts authenticated HTTP requests for groups: loading and searching groups, creating and
 * deleting them, invitations and replies to them, reading and posting messages, removing a member
 * and uploading a picture. Every method follows the same path. It checks its arguments, looks up a
 * DataSource under a fixed key from the DataManager singleton, and builds the URL with
 * formattedUrl from the ID strings. It then configures an ApiRequest and calls start(). Most
 * methods wrap the caller's callback so that failures are logged and a null reply becomes an
 * error. All request settings are applied before start().
 */
package com.rallato.pool.model.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.rallato.pool.LogU;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.configuration.DataSourceExtensionsKt;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupContainer;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.group.GroupInvitationContainer;
import com.rallato.pool.model.object.group.GroupInvitationResponse;
import com.rallato.pool.model.object.group.GroupsArrayContainer;
import com.rallato.pool.model.object.group.Message;
import com.rallato.pool.model.object.group.MessageContainer;
import com.rallato.pool.model.object.group.NewMessage;
import com.rallato.pool.sdk.model.configuration.DataSource;
import com.sm360.commons.android.library.NullDownloadedObjectException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Only static methods and the log tag live here, so calls share nothing but what
 * DataManager.getInstance() returns. Every method returns false without sending anything when an
 * argument or the DataSource lookup fails, and otherwise returns what ApiRequest.start() reports.
 */
public class GroupAPI {
    /**
     * Tag passed to every LogU call in this class, so all group request logs can be filtered
     * together.
     */
    public final static String TAG = "GroupAPI";

    /* ================================================================================== */
    /*                                       REQUEST                                      */
    /* ================================================================================== */

    /**
     * Method to get all the data linked to a group detail.
     *
     * @param context   Current context.
     * @param listener  Callback to listen server response.
     * @param groupId   group ID.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean getGroup(final Context context,
                                   final ApiRequest.Callback<Group> listener, int groupId) {
        // Zero and negative IDs are refused before any lookup, so a default 0 never reaches the
        // URL. On this path the listener is not called and only the false return signals the
        // failure.
        if (groupId<=0)
            {
                LogU.e(TAG, new Exception("Bad group ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        // The endpoint comes from the configuration entry keyed "group". A null result means there
        // is no such entry, and the method stops with false.
        DataSource dataSource = manager.getDataSourceById("group");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group detail"));
                return false;
            }
        LogU.d(TAG, "Start Download group detail data ...");
        // The group ID is turned into a string as the single URL argument, e.g. groupId 42 passes
        // "42". The caller's listener is attached directly, with no wrapper, so a null reply is
        // not turned into NullDownloadedObjectException here.
        ApiRequest<Group> request = new ApiRequest<>(context, Group.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        request.setNeedUserToken(true);
        // A false start is logged but no callback fires, so callers must check the return value as
        // well as the callback.
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start Download group detail data"));
        return hasStart;
    }
    /**
     * find groups matching a search text.
     *
     * @param context   Current context.
     * @param findElem     find condition.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean findGroup(final Context context, final ApiRequest.Callback<GroupsArrayContainer> requestListener, String findElem){
        // Check Param IN
        if(findElem.length()<3)
        {
            // Search texts shorter than three characters are refused, e.g. "ab" returns false with
            // this log and no request. The length is taken on the string exactly as passed, so
            // spaces count.
            LogU.e(TAG, new Exception("Bad findElem need to be 3 character at least"));
            return false;
        }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-find");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-find"));
                return false;
            }
        // Sits between ApiRequest and the caller. A real failure is logged inside a combined
        // exception, but the original exception is what the caller receives.
        ApiRequest.Callback<GroupsArrayContainer> listener = new ApiRequest.Callback<GroupsArrayContainer>() {
                    @Override
                    public void success(GroupsArrayContainer objectDownloaded) {
                        if (objectDownloaded==null){
                            // A null reply is sent straight to requestListener.error rather than
                            // through this wrapper's own error(), so it is not logged here.
                            Exception error =  new NullDownloadedObjectException("no group find");
                            requestListener.error(error);
                            return;
                        }
                        LogU.d(TAG,"SUCCEED find group");
                        requestListener.success(objectDownloaded);
                    }

                    @Override
                    public void error(Exception exception) {
                        Exception combinedException = new Exception("FAIL create group", exception);
                        LogU.e(TAG, combinedException);
                        requestListener.error(exception);
                    }
                };
        LogU.d(TAG, "Start find group ...");
        // Fills the search URL with the text followed by the fixed strings "0" and "100", in that
        // order.
        String findCompleteUrl=DataSourceExtensionsKt.formattedUrl(dataSource, findElem, "0", "100");
        ApiRequest<GroupsArrayContainer> request = new ApiRequest<>(context, GroupsArrayContainer.class, findCompleteUrl, ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        // The refresh rate, in milliseconds, is the cache time. Every request below sets it
        // except getGroup.
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        // This request never calls setNeedUserToken(true), unlike the other requests in this
        // class.
        boolean hasStart= request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start find group"));
        return hasStart;
    }
    /**
     * create new group into server.
     *
     * @param context   Current context.
     * @param requestListener     Callback to listen server response.
     * @param adminId   admin ID.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean createGroup(final Context context, final ApiRequest.Callback<Group> requestListener, int adminId, String groupName, boolean isPublic){
        // Only the admin ID is checked here; groupName is passed on to the container as given.
        if (adminId<=0)
            {
                LogU.e(TAG, new Exception("Bad admin ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-create");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-create"));
                return false;
            }
        // The body object is built before the request so setJsonRequest can take it below. It
        // carries the admin ID, the name and the public flag.
        GroupContainer groupCont = new GroupContainer(adminId, groupName, isPublic);
        ApiRequest.Callback<Group> listener = new ApiRequest.Callback<Group>() {
                    @Override
                    public void success(Group objectDownloaded) {
                        // A null reply is routed through this wrapper's own error(), so it is
                        // logged and then reaches the caller's error callback instead of success.
                        if (objectDownloaded==null) {
                            Exception error = new NullDownloadedObjectException("no group data");
                            error(error);
                            return;
                        }
                        LogU.d(TAG,"SUCCEED save group");
                        requestListener.success(objectDownloaded);
                    }

                    @Override
                    public void error(Exception exception) {
                        Exception combinedException = new Exception("FAIL create group", exception);
                        LogU.e(TAG, combinedException);
                        // The caller receives the original exception, not the combined one built
                        // for the log.
                        requestListener.error(exception);
                    }
                };
        LogU.d(TAG, "Start create group ...");
        // The URL takes no extra arguments. The body goes as JSON, and the HTTP method is read
        // from the DataSource, so the verb is set by configuration rather than by this code.
        ApiRequest<Group> request = new ApiRequest<>(context, Group.class, DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.JSON);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setJsonRequest(groupCont);
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start create group"));
        return hasStart;
    }

    /**
     * Method to get group invitation linked to a group admin.
     *
     * @param context   Current context.
     * @param requestListener     Callback to listen server response.
     * @param adminId   admin ID.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean getInvitationAdmin(final Context context, final ApiRequest.Callback<ArrayList<GroupInvitation>> requestListener, int adminId){
        if (adminId<=0)
            {
                LogU.e(TAG, new Exception("Bad admin ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-invite-admin");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for getInvitationAdmin"));
                return false;
            }
        // ApiRequest is typed on a GroupInvitation array because that is the class handed to it
        // below. The caller's callback expects an ArrayList, so this wrapper converts between the
        // two.
        ApiRequest.Callback<GroupInvitation[]> listener= new ApiRequest.Callback<GroupInvitation[]>() {
                    @Override
                    public void success(GroupInvitation[] objectDownloaded){
                        if (objectDownloaded==null) {
                            Exception error = new NullDownloadedObjectException("no groupInvitations data");
                            error(error);
                            return;
                        }
                        LogU.d(TAG,"SUCCEED save groupInvitations");
                        // Arrays.asList gives a fixed-size view of the array, and copying it into
                        // a new ArrayList gives the caller a list it can grow and shrink. An empty
                        // array yields an empty list and still counts as success, e.g. an admin
                        // with no invitations gets success with size 0.
                        ArrayList<GroupInvitation> groupInvitationArrayList =new ArrayList<>(Arrays.asList(objectDownloaded));
                        requestListener.success(groupInvitationArrayList);
                    }

                    @Override
                    public void error(Exception exception){
                        Exception combinedException = new Exception("FAIL get groupInvitation", exception);
                        LogU.e(TAG, combinedException);
                        requestListener.error(exception);
                    }
        };
        LogU.d(TAG, "Start get group invitation in admin mode ...");
        // The admin ID is the single URL argument, e.g. 7 gives "7". getInvitationPooler uses the
        // same pattern with its own DataSource key.
        ApiRequest<GroupInvitation[]> request = new ApiRequest<>(context, GroupInvitation[].class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+adminId), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart= request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start get group invitation in admin mode"));
        return hasStart;
    }
    /**
     * Method to get group invitation linked to a user.
     *
     * @param context   Current context.
     * @param listener     Callback to listen server response.
     * @param poolerId   user ID.
     * @return True if the process is launched, false otherwise.
     */
    public static boolean getInvitationPooler(final Context context, final ApiRequest.Callback<ArrayList<GroupInvitation>> listener, int poolerId){
        // Zero or negative pooler IDs are refused before the DataSource lookup.
        if (poolerId<=0) {
                LogU.e(TAG, new Exception("Bad pooler ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-invite-pooler");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for getInvitationPooler"));
                return false;
            }
        // Same array-to-list wrapper as in getInvitationAdmin; keep the two in step if the
        // conversion or the null handling changes.
        ApiRequest.Callback<GroupInvitation[]> lis= new ApiRequest.Callback<GroupInvitation[]>() {
            @Override
            public void success(GroupInvitation[] objectDownloaded){
                if (objectDownloaded==null) {
                    Exception error = new NullDownloadedObjectException("no groupInvitations data");
                    error(error);
                    return;
                }
                LogU.d(TAG,"SUCCEED save groupInvitations");
                ArrayList<GroupInvitation> groupInvitationArrayList= new ArrayList<>(Arrays.asList(objectDownloaded));
                listener.success(groupInvitationArrayList);
            }
            @Override
            public void error(Exception exception){
                Exception combinedException = new Exception("FAIL get groupInvitationPooler", exception);
                LogU.e(TAG, combinedException);
                listener.error(exception);
            }
        };
        LogU.d(TAG, "Start get group invitation pooler...");
        // The pooler ID is the single URL argument; the reply is read as an array and converted by
        // the wrapper above.
        ApiRequest<GroupInvitation[]> request = new ApiRequest<>(context, GroupInvitation[].class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+poolerId), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(lis);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to start get group invitation pooler"));
        return hasStart;
    }
    /**
     * Method to send an invitation to a user wo do a group.
     *
     * @param context    Current context.
     * @param requestListener      Callback to listen server response.
     * @param groupId    group ID.
     * @param poolerId   user ID.
     * @param type       origin type of the invitation.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean sendGroupInvite(final Context context, final ApiRequest.Callback<GroupInvitation> requestListener, int groupId, int poolerId, GroupInvitation.OriginType type, boolean needResponse){
        // All three inputs are checked in one condition, so the log cannot tell which one was bad.
        // needResponse is a primitive and needs no check.
        if (groupId<=0 || poolerId<=0 || type==null) {
            LogU.e(TAG, new Exception("Bad groupId or poolerId or origin_type"));
            return false;
        }
        // The container is built before the DataSource lookup, so it is created even when the
        // method then returns false. It becomes the JSON body below.
        GroupInvitationContainer groupInvitationContainer = new GroupInvitationContainer(groupId,poolerId,type,needResponse);
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-invite-demand");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for post group invite demand"));
                return false;
            }
        ApiRequest.Callback<GroupInvitation> listener= new ApiRequest.Callback<GroupInvitation>() {
            @Override
            public void success(GroupInvitation objectDownloaded){
                if (objectDownloaded==null) {
                    Exception error = new NullDownloadedObjectException("no groupInvitations data");
                    error(error);
                    return;
                }
                // poolerId and groupId are captured by the anonymous callback, which Java allows
                // because the parameters are never reassigned. They tag both the success and the
                // failure logs with the pair involved.
                LogU.d(TAG,"SUCCEED send groupInvitations poolerId:"+poolerId+" groupId:"+groupId+" invitationId:"+objectDownloaded.getId());
                requestListener.success(objectDownloaded);
            }
            @Override
            public void error(Exception exception){
                Exception combinedException = new Exception("FAIL send group invitation poolerId:"+poolerId+" groupId:"+groupId, exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }
        };
        LogU.d(TAG, "Start post invitation to a group. poolerId:"+poolerId+" groupId:"+groupId+"...");
        // Nothing is put in the URL here. The invitation details travel only in the JSON body, and
        // the verb comes from the DataSource.
        ApiRequest<GroupInvitation> request = new ApiRequest<>(context, GroupInvitation.class, DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.JSON);
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setJsonRequest(groupInvitationContainer);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to start post invitation to a group. poolerId:"+poolerId+" groupId:"+groupId));
        return hasStart;
    }
    /**
     * Method to send the response of group invitation back.
     *
     * @param context    Current context.
     * @param requestListener      Callback to listen server response.
     * @param invitationId    invitation ID.
     * @param statusType  response status.
     * @return True if the process is launched, false otherwise.
     */
    public static boolean sendResponseDemand(final Context context,final ApiRequest.Callback<GroupInvitation> requestListener, int invitationId, GroupInvitation.StatusType statusType){
        // A non-positive invitation ID or a null status stops the call before the DataSource
        // lookup.
        if (invitationId<=0 || statusType==null) {
                LogU.e(TAG, new Exception("Bad admin ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-invite-response");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for send response demand"));
                return false;
            }
        ApiRequest.Callback<GroupInvitation> listener= new ApiRequest.Callback<GroupInvitation>() {
            @Override
            public void success(GroupInvitation objectDownloaded){
                if (objectDownloaded==null) {
                    Exception error = new NullDownloadedObjectException("no groupInvitations data");
                    error(error);
                    return;
                }
                LogU.d(TAG,"SUCCEED save groupInvitations");
                requestListener.success(objectDownloaded);
            }
            @Override
            public void error(Exception exception){
                Exception combinedException = new Exception("FAIL get groupInvitationPooler", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }
        };
        // Only the status goes in the body. The invitation it answers is named by the URL argument
        // below, e.g. invitationId 15 gives "15".
        GroupInvitationResponse groupInvitationResponse = new GroupInvitationResponse(statusType);
        LogU.d(TAG, "Start get group invitation pooler...");
        ApiRequest<GroupInvitation> request = new ApiRequest<>(context, GroupInvitation.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+invitationId), ApiRequest.TypeDataSend.JSON);
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setJsonRequest(groupInvitationResponse);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to start get group invitation pooler"));
        return hasStart;
    }
    /**
     * Method to get messages of a group.
     *
     * @param context   Current context.
     * @param requestListener     Callback to listen server response.
     * @param groupId   group ID.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean getGroupMessages(final Context context, final ApiRequest.Callback<MessageContainer> requestListener, int groupId, int toSkip, int messagesNumber) {
        // Only groupId is checked; toSkip and messagesNumber go into the URL as given, including
        // zero or negative values.
        if (groupId<=0)
            {
                LogU.e(TAG, new Exception("Bad group ID parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-messages");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-messages"));
                return false;
            }
        ApiRequest.Callback<MessageContainer> listener = new ApiRequest.Callback<MessageContainer>(){
            @Override
            public void error(Exception exception) {
                Exception combinedException = new Exception("FAIL get group messages data", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }
            @Override
            public void success(MessageContainer objectDownloaded) {
                if (objectDownloaded==null) {
                    Exception error = new NullDownloadedObjectException("no group messages data");
                    error(error);
                    return;
                }
                // A container whose message list is null is given an empty list, so the caller can
                // iterate getMessages() without a null check. A null container itself is still
                // treated as an error.
                if (objectDownloaded.getMessages()==null)
                    {
                        objectDownloaded.setMessages(new ArrayList<Message>());
                    }
                LogU.d(TAG,"SUCCEED get group messages data");
                requestListener.success(objectDownloaded);
            }
        };
        LogU.d(TAG, "Start Download group messages data ...");
        // The URL arguments are groupId, toSkip and messagesNumber as strings in that order, e.g.
        // (12, 20, 10) passes "12", "20", "10".
        ApiRequest<MessageContainer> request = new ApiRequest<>(context, MessageContainer.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId,""+toSkip, ""+messagesNumber), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start Download group messages data"));
        return hasStart;
    }
    /**
     * Method to send a message in a group.
     *
     * @param context   Current context.
     * @param requestListener     Callback to listen server response.
     * @param groupId   group ID.
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean sendGroupMessage(final Context context, final ApiRequest.Callback<Message> requestListener, int groupId, NewMessage newMessage) {
        // A null message or a non-positive group ID stops the call before the DataSource lookup.
        if (newMessage==null||groupId<=0)
            {
                LogU.e(TAG, new Exception("Bad parameters"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-messages-add");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-messages-add"));
                return false;
            }
        ApiRequest.Callback<Message> listener = new ApiRequest.Callback<Message>(){
            @Override
            public void error(Exception exception) {
                Exception combinedException = new Exception("FAIL add group message data", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }

            @Override
            public void success(Message objectSend) {
                if (objectSend == null){
                    Exception error = new NullDownloadedObjectException("no message data");
                    error(error);
                    return;
                }
                LogU.d(TAG, "SUCCEED add group message data");
                requestListener.success(objectSend);
            }
            };
        LogU.d(TAG, "Start add group message data ...");
        // groupId goes into the URL while newMessage is the JSON body. The reply is read as a
        // Message and handed to the caller only when it is not null.
        ApiRequest<Message> request = new ApiRequest<>(context, Message.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId), ApiRequest.TypeDataSend.JSON);
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setJsonRequest(newMessage);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start Add group messages data"));
        return hasStart;
    }

    /**
     * Removes a user from a group. Both IDs must be positive and both go into the URL as groupId
     * then poolerId. The response is read as a plain Object and passed to the caller's untyped
     * callback.
     */
    public static boolean removePooler(final Context context, final ApiRequest.Callback requestListener, int groupId, int poolerId) {
        if (poolerId<=0 || groupId<=0)
            {
                LogU.e(TAG, new Exception("Bad parameters"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-delete-pooler");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-delete-pooler"));
                return false;
            }
        // Unlike the fetch wrappers, success does not check for null, so a null response object is
        // forwarded to the caller as success.
        ApiRequest.Callback<Object> listener = new ApiRequest.Callback<Object>(){
            @Override
            public void error(Exception exception) {
                Exception combinedException = new Exception("FAIL remove a pooler from a group", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }

            @Override
            public void success(Object objectResponse) {
                LogU.d(TAG, "SUCCEED remove a pooler from a group");
                requestListener.success(objectResponse);
            }
        };
        LogU.d(TAG, "Start remove a pooler from a group ...");
        ApiRequest<Object> request = new ApiRequest<>(context, Object.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId,""+poolerId), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        // The HTTP verb comes from the DataSource, and no body is set on this request; the URL
        // alone identifies the member to remove.
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start Remove a pooler from a group"));
        return hasStart;
    }
    /**
     * Deletes a group by ID. The response is read as a plain Object, and, as in removePooler, a
     * null response still counts as success.
     */
    public static boolean deleteGroup(final Context context, final ApiRequest.Callback<Object> requestListener,  int groupId) {
        if (groupId<=0)
            {
                LogU.e(TAG, new Exception("Bad parameters"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-delete");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-delete"));
                return false;
            }
        ApiRequest.Callback<Object> listener = new ApiRequest.Callback<Object>(){
            @Override
            public void error(Exception exception) {
                Exception combinedException = new Exception("FAIL delete group", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }

            @Override
            public void success(Object objectSend) {
                LogU.d(TAG, "SUCCEED delete group");
                requestListener.success(objectSend);
            }
        };
        // groupId is added to the log text so each deletion can be traced; the same ID is the only
        // URL argument.
        LogU.d(TAG, "Start delete group data ..." + groupId);
        ApiRequest<Object> request = new ApiRequest<>(context, Object.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start to delete group,  groupId="+groupId));
        return hasStart;
    }
    /**
     * Method to save group image.
     *
     * @param context   Current context.
     * @param requestListener     Callback to listen server response.
     * @param bitmap    image bitmap
     * @return  True if the process is launched, false otherwise.
     */
    public static boolean uploadGroupPicture(final Context context,final ApiRequest.Callback<Group> requestListener, int groupId, Bitmap bitmap){
        // A null bitmap or a non-positive group ID stops the call before any compression work.
        if (bitmap==null||groupId<=0) {
                LogU.e(TAG, new Exception("Bad image or groupId parameter"));
                return false;
            }
        DataManager manager = DataManager.getInstance();
        DataSource dataSource = manager.getDataSourceById("group-add-image");
        if (dataSource == null)
            {
                LogU.e(TAG, new Exception("No datasource found for group-add-image"));
                return false;
            }
        ApiRequest.Callback<Group> listener = new ApiRequest.Callback<Group>(){
            @Override
            public void success(Group objectDownloaded){
                // A null Group reply goes through this wrapper's error(), so the upload is logged
                // as failed and the caller gets NullDownloadedObjectException.
                if (objectDownloaded==null) {
                    Exception error = new NullDownloadedObjectException("no group data");
                    error(error);
                    return;
                }
                LogU.d(TAG,"SUCCEED save image group");
                requestListener.success(objectDownloaded);
            }
            @Override
            public void error(Exception exception) {
                Exception combinedException = new Exception("FAIL save image group", exception);
                LogU.e(TAG, combinedException);
                requestListener.error(exception);
            }
        };
        // The bitmap is compressed to JPEG at quality 80 into memory on the calling thread, before
        // start(). A large image therefore costs that time and a full byte buffer before the
        // request is launched.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        LogU.d(TAG, "Start save group image ...");
        // The group ID is the URL argument. BYTE_ARRAY sending pairs with setBytes below, so the
        // raw JPEG bytes form the body.
        ApiRequest<Group> request = new ApiRequest<>(context, Group.class, DataSourceExtensionsKt.formattedUrl(dataSource, ""+groupId), ApiRequest.TypeDataSend.BYTE_ARRAY);
        request.addListener(listener);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        // toByteArray() returns a newly allocated copy of the stream's contents, so the request
        // holds its own array.
        request.setBytes(stream.toByteArray());
        // The header names the JPEG format chosen for compress() above; changing the compression
        // format means changing this header too.
        request.addHeader("Content-Type", "image/jpeg");
        request.setNeedUserToken(true);
        boolean hasStart = request.start();
        if (!hasStart)  LogU.e(TAG, new Exception("FAIL to Start save group image"));
        return hasStart;
    }
}
