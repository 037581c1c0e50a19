/*
 * Uploads study records left in a copy of the user database (papers with their answers and answer
 * items, collected titles, wrong titles) to the server in batches, deleting each batch from the
 * copy once the server accepts it. startSync resets state, shows a dialog and copies the database
 * file in the background; DatabaseCopyObserver then opens a session on the copy and starts the
 * three upload chains. Every chain rereads the lowest-id rows after each delete, so it advances
 * only through deletion. Six static flags record, per chain, whether it ended and whether it ended
 * without failure, and checkSyncComplete turns them into one outcome for the listener.
 */
package com.evdanix.callback;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evdanix.library.duia_utils.SharedPreferencesUtils;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.dao.DaoMaster;
import com.evdanix.qbankbase.dao.DaoSession;
import com.evdanix.qbankbase.dao.UserPaperAnswerDao;
import com.evdanix.qbankbase.dao.UserPaperAnswerItemDao;
import com.evdanix.qbankbase.dao.UserTitleCollectDao;
import com.evdanix.qbankbase.dao.UserTitleWrongDao;
import com.evdanix.qbankbase.dao.UserpaperDao;
import com.evdanix.qbankbase.helper.DatabaseFileUtils;
import com.evdanix.qbankbase.helper.Md5Util;
import com.evdanix.qbankbase.olddataupload.OldDataUploadDbHelper;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;
import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;
import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;
import com.evdanix.qbankbase.olddataupload.bean.Userpaper;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.view.SyncDataDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class QbankDataSync {
    public static final QbankDataSync INSTANCE;
    /**
     * Live database file that backupDatabase copies; the sync never opens it directly.
     */
    private static final String DB_NAME = "olqbank_user.db";
    /**
     * Copy that getDaoSession opens, so every read and delete in the sync acts on the backup, not
     * on the live file.
     */
    private static final String BACKUP_DB_NAME = "olqbank_user_backups.db";
    /**
     * Preference key, under the qbank-setting file, set to true only by finishWithSuccess and read
     * by isSynced.
     */
    private static final String SYNC_DATE_KEY = "SyncDateState";
    /**
     * Created once by getDaoSession and never cleared here, so later syncs in the same process
     * reuse the first session.
     */
    private static DaoSession daoSession;
    /**
     * Papers per request; each request also carries every answer and answer item of those papers.
     */
    private static final int PAPER_UPLOAD_BATCH_SIZE = 2;
    private static final int BIG_UPLOAD_BATCH_SIZE = 10;
    // true when the upload chain ended without a failure
    static boolean paperUploadDone;
    static boolean collectUploadDone;
    static boolean wrongUploadDone;
    // true when the upload chain has ended, successfully or not
    static boolean paperDeleteDone;
    static boolean collectDeleteDone;
    static boolean wrongDeleteDone;
    /**
     * Set by startSync. Both finish methods call it without a null check, so startSync must run
     * before any chain can end.
     */
    private static SyncCallback syncListener;
    /**
     * Set by startSync and isSynced; finishWithSuccess uses it to write the preference.
     */
    private static Context appContext;
    private static SyncDataDialog syncDialog;

    private QbankDataSync() {
    }

    static {
        INSTANCE = new QbankDataSync();
    }

    /**
     * Returns the cached session, or on first use opens the backup database writable and caches a
     * session on it; the context matters only on that first call. The upload methods read the
     * static field directly, so this must be called before them.
     */
    public final DaoSession getDaoSession(Context context) {
        if (daoSession != null) {
            return daoSession;
        }
        OldDataUploadDbHelper helper = new OldDataUploadDbHelper(context, BACKUP_DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        return daoSession;
    }

    /**
     * Clears all six flags so that checkSyncComplete waits for the three chains of this run,
     * stores the listener and context in static fields, and shows the dialog that whichever finish
     * method runs will dismiss. Nothing is uploaded here; the copy's observer starts the chains.
     */
    public final void startSync(Context context, SyncCallback listener) {
        syncListener = listener;
        paperUploadDone = collectUploadDone = wrongUploadDone = paperDeleteDone = collectDeleteDone = wrongDeleteDone = false;
        appContext = context;

        syncDialog = new SyncDataDialog(appContext);

        syncDialog.show();
        this.copyDatabaseInBackground(appContext);
    }

    /**
     * Reads up to ten wrong-title rows with the lowest ids and uploads them, with hasMore set only
     * when the batch is full. Example: 23 rows give batches of 10, 10 and 3, and the last one ends
     * the chain. Exactly 10 rows give one full batch, then a read of zero rows that ends the
     * chain. A missing or empty table ends the chain as successful without any request.
     */
    final void uploadTitleWrongs() {
        List<UserTitleWrong> titleWrongList = new ArrayList<>();
        if (this.tableExists("user_title_wrong")) {
            QueryBuilder<UserTitleWrong> queryBuilder;
            UserTitleWrongDao dao;
            if (daoSession != null && (dao = daoSession.getUserTitleWrongDao()) != null) {
                queryBuilder = dao.queryBuilder();
            } else {
                queryBuilder = null;
            }

            titleWrongList = queryBuilder.orderAsc(new org.greenrobot.greendao.Property[]{UserTitleWrongDao.Properties.Id}).limit(BIG_UPLOAD_BATCH_SIZE).list();
            if (titleWrongList.size() > 0) {
                if (titleWrongList.size() < BIG_UPLOAD_BATCH_SIZE) {
                    this.uploadTitleWrongsBatch(titleWrongList, false);
                } else {
                    this.uploadTitleWrongsBatch(titleWrongList, true);
                }
            } else {
                wrongUploadDone = true;
                wrongDeleteDone = true;
                this.checkSyncComplete();
            }
        } else {
            wrongUploadDone = true;
            wrongDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Same batching as uploadTitleWrongs, on the collected-title table: ten rows per request,
     * lowest ids first, with a short or empty batch ending the chain.
     */
    final void uploadTitleCollects() {
        List<UserTitleCollect> titleCollectList = new ArrayList<>();
        if (this.tableExists("user_title_collect")) {
            QueryBuilder<UserTitleCollect> queryBuilder;
            UserTitleCollectDao dao;
            if (daoSession != null && (dao = daoSession.getUserTitleCollectDao()) != null) {
                queryBuilder = dao.queryBuilder();
            } else {
                queryBuilder = null;
            }

            titleCollectList = queryBuilder.orderAsc(new org.greenrobot.greendao.Property[]{UserTitleCollectDao.Properties.Id}).limit(BIG_UPLOAD_BATCH_SIZE).list();
            if (titleCollectList.size() > 0) {
                if (titleCollectList.size() < BIG_UPLOAD_BATCH_SIZE) {
                    this.uploadTitleCollectsBatch(titleCollectList, false);
                } else {
                    this.uploadTitleCollectsBatch(titleCollectList, true);
                }
            } else {
                collectUploadDone = true;
                collectDeleteDone = true;
                this.checkSyncComplete();
            }
        } else {
            collectUploadDone = true;
            collectDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Reads the two lowest-id papers and gathers, for each, every answer and answer item whose
     * paper id matches, then uploads them all in one request. Example: papers 5 and 9 with three
     * answers each send 2 papers and 6 answers, and hasMore is true because the batch is full.
     */
    final void uploadUserPapers() {
        List<Userpaper> userPapers = new ArrayList<>();
        List<UserPaperAnswer> answers = new ArrayList<>();
        List<UserPaperAnswerItem> answerItems = new ArrayList<>();
        if (this.tableExists("Userpaper")) {
            QueryBuilder<Userpaper> queryBuilder;
            UserpaperDao dao;
            if (daoSession != null && (dao = daoSession.getUserpaperDao()) != null) {
                queryBuilder = dao.queryBuilder();
            } else {
                queryBuilder = null;
            }

            userPapers = queryBuilder.orderAsc(new org.greenrobot.greendao.Property[]{UserpaperDao.Properties.Id}).limit(PAPER_UPLOAD_BATCH_SIZE).list();

            for (Userpaper userpaper : userPapers) {
                List<UserPaperAnswer> paperAnswers = this.queryPaperAnswers(userpaper.getId());
                // Null means the answer table is missing; that paper is then sent without answers.
                if (paperAnswers != null) {
                    answers.addAll(paperAnswers);
                }

                List<UserPaperAnswerItem> paperAnswerItems = this.queryPaperAnswerItems(userpaper.getId());
                if (paperAnswerItems != null) {
                    answerItems.addAll(paperAnswerItems);
                }
            }

            // One paper means this is the last batch; zero papers ends the chain without a
            // request.
            if (userPapers.size() > 0) {
                if (userPapers.size() < PAPER_UPLOAD_BATCH_SIZE) {
                    this.uploadUserPapersBatch(userPapers, answers, answerItems, false);
                } else {
                    this.uploadUserPapersBatch(userPapers, answers, answerItems, true);
                }
            } else {
                paperUploadDone = true;
                paperDeleteDone = true;
                this.checkSyncComplete();
            }
        } else {
            paperUploadDone = true;
            paperDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Derives a serial number from the batch: the prefix, then each paper's id and begin time in
     * list order, then the user string, hashed with MD5. Example: papers (id 5, begin 100) and (id
     * 9, begin 200) for user string 4237 hash "UserPaper510092004237", so resending the same batch
     * gives the same number.
     */
    private final void uploadUserPapersBatch(List<Userpaper> user_papers, List<UserPaperAnswer> user_paper_answer, List<UserPaperAnswerItem> user_paper_answer_item, boolean hasMore) {
        String serialNum = "UserPaper";

        if (user_papers.size() > 0) {
            for (Userpaper userpaper : user_papers) {
                serialNum = serialNum + String.valueOf(userpaper.getId()) + String.valueOf(userpaper.getBegin_time());
            }
        }

        serialNum = Md5Util.getMd5Code(serialNum + this.getUserId());
        HashMap<String, Object> reqBody = new HashMap<>();
        reqBody.put("userpapers", user_papers);
        reqBody.put("userPaperAnswers", user_paper_answer);
        reqBody.put("userPaperAnswerItems", user_paper_answer_item);
        Log.e("QbankDataUpload", "开始上传userpapers数据");
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callback, the deletes it triggers and the flag updates all run there.
        ApiClient.getService().uploadUserPapers(serialNum, reqBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserPaperUploadCallback(user_papers, user_paper_answer, user_paper_answer_item, hasMore));
    }

    /**
     * Deletes every uploaded paper, answer and answer item by id, one delete query per row, then
     * continues or ends the paper chain.
     */
    final void deleteUploadedPapers(List<Userpaper> user_papers, List<UserPaperAnswer> user_paper_answer, List<UserPaperAnswerItem> user_paper_answer_item, boolean hasMore) {
        Log.e("QbankDataUpload", "上传userpapers成功开始删除数据");
        if (user_papers.size() > 0) {
            for (Userpaper paper : user_papers) {
                QueryBuilder<Userpaper> queryBuilder;
                UserpaperDao dao;
                if (daoSession != null && (dao = daoSession.getUserpaperDao()) != null) {
                    queryBuilder = dao.queryBuilder();
                } else {
                    queryBuilder = null;
                }

                queryBuilder.where(UserpaperDao.Properties.Id.eq(Long.valueOf(paper.getId())), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }

        if (user_paper_answer.size() > 0) {
            for (UserPaperAnswer item : user_paper_answer) {
                QueryBuilder<UserPaperAnswer> queryBuilder;
                UserPaperAnswerDao dao;
                if (daoSession != null && (dao = daoSession.getUserPaperAnswerDao()) != null) {
                    queryBuilder = dao.queryBuilder();
                } else {
                    queryBuilder = null;
                }

                queryBuilder.where(UserPaperAnswerDao.Properties.Id.eq(Long.valueOf(item.getId())), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }

        if (user_paper_answer_item.size() > 0) {
            for (UserPaperAnswerItem answerItem : user_paper_answer_item) {
                QueryBuilder<UserPaperAnswerItem> queryBuilder;
                UserPaperAnswerItemDao dao;
                if (daoSession != null && (dao = daoSession.getUserPaperAnswerItemDao()) != null) {
                    queryBuilder = dao.queryBuilder();
                } else {
                    queryBuilder = null;
                }

                queryBuilder.where(UserPaperAnswerItemDao.Properties.Id.eq(Long.valueOf(answerItem.getId())), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }

        // Deletion must come first: uploadUserPapers reads the lowest remaining ids, so undeleted
        // rows would be read and sent again.
        if (hasMore) {
            this.uploadUserPapers();
        } else {
            // Reaching here means every batch was accepted, so both flags are set.
            paperUploadDone = true;
            paperDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Serial number built like the paper one, from each row's join time text and title id plus the
     * user string, hashed with MD5. Rows arrive in id order, so the same batch gives the same
     * number.
     */
    private final void uploadTitleCollectsBatch(List<UserTitleCollect> user_title_collects, boolean hasMore) {
        String serialNum = "TieleCollect";

        if (user_title_collects.size() > 0) {
            for (UserTitleCollect collect : user_title_collects) {
                serialNum = serialNum + collect.getJoin_time().toString() + String.valueOf(collect.getTitle_id());
            }
        }

        serialNum = Md5Util.getMd5Code(serialNum + this.getUserId());
        HashMap<String, Object> reqBody = new HashMap<>();
        reqBody.put("userTitleCollects", user_title_collects);
        Log.e("QbankDataUpload", "开始上传TieleCollect数据");
        ApiClient.getService().uploadTitleCollects(serialNum, reqBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TitleCollectUploadCallback(user_title_collects, hasMore));
    }

    /**
     * Deletes each uploaded collected-title row by id, then reads the next batch or marks the
     * chain as ended successfully.
     */
    final void deleteUploadedTitleCollects(Collection<UserTitleCollect> user_title_collects, boolean hasMore) {
        Log.e("QbankDataUpload", "上传TieleCollect成功开始删除数据");
        if (user_title_collects.size() > 0) {
            for (UserTitleCollect deleteItem : user_title_collects) {
                QueryBuilder<UserTitleCollect> queryBuilder;
                UserTitleCollectDao dao;
                if (daoSession != null && (dao = daoSession.getUserTitleCollectDao()) != null) {
                    queryBuilder = dao.queryBuilder();
                } else {
                    queryBuilder = null;
                }

                queryBuilder.where(UserTitleCollectDao.Properties.Id.eq(Long.valueOf(deleteItem.getId())), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }

        if (hasMore) {
            this.uploadTitleCollects();
        } else {
            collectUploadDone = true;
            collectDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Serial number from each row's paper id and title id plus the user string, hashed with MD5.
     */
    private final void uploadTitleWrongsBatch(List<UserTitleWrong> user_title_wrongs, boolean hasMore) {
        String serialNum = "TitleWrong";

        if (user_title_wrongs.size() > 0) {
            for (UserTitleWrong wrong : user_title_wrongs) {
                serialNum = serialNum + String.valueOf(wrong.getPaper_id()) + String.valueOf(wrong.getTitle_id());
            }
        }

        serialNum = Md5Util.getMd5Code(serialNum + this.getUserId());
        HashMap<String, Object> reqBody = new HashMap<>();
        reqBody.put("userTitleWrongs", user_title_wrongs);
        Log.e("QbankDataUpload", "开始上传TitleWrongs错题集数据");
        ApiClient.getService().uploadTitleWrongs(serialNum, reqBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TitleWrongUploadCallback(user_title_wrongs, hasMore));
    }

    /**
     * Deletes each uploaded wrong-title row by id; as with papers, the next read relies on these
     * rows being gone.
     */
    final void deleteUploadedTitleWrongs(List<? extends UserTitleWrong> user_title_wrongs, boolean hasMore) {
        Log.e("QbankDataUpload", "上传成功TitleWrongs，开始删除数据");
        if (user_title_wrongs.size() > 0) {
            for (UserTitleWrong deleteItem : user_title_wrongs) {
                QueryBuilder<UserTitleWrong> queryBuilder;
                UserTitleWrongDao dao;
                if (daoSession != null && (dao = daoSession.getUserTitleWrongDao()) != null) {
                    queryBuilder = dao.queryBuilder();
                } else {
                    queryBuilder = null;
                }

                queryBuilder.where(UserTitleWrongDao.Properties.Id.eq(Long.valueOf(deleteItem.getId())), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }

        if (hasMore) {
            this.uploadTitleWrongs();
        } else {
            wrongUploadDone = true;
            wrongDeleteDone = true;
            this.checkSyncComplete();
        }

    }

    /**
     * Returns null when the answer table is missing, otherwise every answer for the paper id,
     * possibly an empty list.
     */
    public final List<UserPaperAnswer> queryPaperAnswers(long paperId) {
        List<UserPaperAnswer> result = null;
        if (tableExists("user_paper_answer")) {
            UserPaperAnswerDao dao;
            QueryBuilder<UserPaperAnswer> queryBuilder;
            if (daoSession != null && (dao = daoSession.getUserPaperAnswerDao()) != null) {
                queryBuilder = dao.queryBuilder();
            } else {
                queryBuilder = null;
            }

            QueryBuilder<UserPaperAnswer> query = queryBuilder.where(UserPaperAnswerDao.Properties.PaperId.eq(Long.valueOf(paperId)), new WhereCondition[0]);
            if (query != null) {
                result = query.list();
            }
        }
        return result;
    }

    /**
     * Same as queryPaperAnswers for answer items: null when the table is missing, else all items
     * for the paper id.
     */
    public final List<UserPaperAnswerItem> queryPaperAnswerItems(long paperId) {
        List<UserPaperAnswerItem> result = null;
        if (tableExists("user_paper_answer_item")) {
            UserPaperAnswerItemDao dao;
            QueryBuilder<UserPaperAnswerItem> queryBuilder;
            if (daoSession != null && (dao = daoSession.getUserPaperAnswerItemDao()) != null) {
                queryBuilder = dao.queryBuilder();
            } else {
                queryBuilder = null;
            }

            QueryBuilder<UserPaperAnswerItem> query = queryBuilder.where(UserPaperAnswerItemDao.Properties.PaperId.eq(Long.valueOf(paperId)), new WhereCondition[0]);
            if (query != null) {
                result = query.list();
            }
        }
        return result;
    }

    /**
     * Looks the name up in sqlite_master, restricted to tables; the table exists when the cursor
     * has at least one row. The cursor is closed before returning.
     */
    public final boolean tableExists(String tableName) {
        Boolean exists = null;
        String queryStr = "select *  from sqlite_master where type ='table' and name = ?";
        Database database;
        Cursor cursor;
        if (daoSession != null && (database = daoSession.getDatabase()) != null) {
            cursor = database.rawQuery(queryStr, new String[]{tableName});
        } else {
            cursor = null;
        }

        if (cursor != null) {
            exists = cursor.moveToNext();
            cursor.close();
        }

        return exists;
    }

    /**
     * Nothing happens until all three chains have set their ended flag; the call made as the last
     * chain ends reports the outcome. Example: papers and wrong titles succeed but the collect
     * upload hits a network failure, so collectUploadDone stays false and the run reports failure.
     */
    public final void checkSyncComplete() {
        if (paperDeleteDone && collectDeleteDone && wrongDeleteDone) {
            if (paperUploadDone && collectUploadDone && wrongUploadDone) {
                this.finishWithSuccess();
            } else {
                this.finishWithFailure();
            }
        }

    }

    /**
     * Also called directly when the database copy fails. The preference is not written, so
     * isSynced keeps returning false.
     */
    final void finishWithFailure() {
        if (syncDialog != null) {
            syncDialog.dismiss();
        }

        syncListener.onFailure();
    }

    /**
     * Writes the preference before notifying the listener, so isSynced reports true from then on.
     */
    private final void finishWithSuccess() {
        SharedPreferencesUtils.putBoolean(appContext, "qbank-setting", SYNC_DATE_KEY, true);
        if (syncDialog != null) {
            syncDialog.dismiss();
        }

        syncListener.onSuccess();
    }

    /**
     * Concatenates the user id, SKU code and subject code as text; for example, 42, 3 and 7 give
     * 4237. It is mixed into every serial number, so the same rows for another user or subject
     * hash differently.
     */
    public final String getUserId() {
        return String.valueOf(UserSession.getUserId()) + String.valueOf(UserSession.getVersionInfo().getSkuCode()) + String.valueOf(UserSession.getVersionInfo().getSubjectCode());
    }

    /**
     * Also replaces the stored context, which finishWithSuccess later uses.
     */
    public final boolean isSynced(Context context) {
        appContext = context;

        return SharedPreferencesUtils.getBoolean(appContext, "qbank-setting", SYNC_DATE_KEY, false);
    }

    /**
     * The copy runs on the IO scheduler; the observer receives the result on the main thread,
     * where it opens the session and starts the uploads.
     */
    public final void copyDatabaseInBackground(Context context) {
        Observable.create(new DatabaseCopySource<>(context)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCopyObserver(context));
    }

    /**
     * Copies the live database into the same directory under the backup name. When the live file
     * is missing, nothing is copied, yet the source still emits and the uploads still start.
     */
    public final void backupDatabase(Context context) {
        String dbPath = context.getDatabasePath(DB_NAME).getPath();
        File dbFile = new File(dbPath);
        if (dbFile.exists()) {
            DatabaseFileUtils.copyFile(dbPath, dbFile.getParent() + "/" + BACKUP_DB_NAME);
        }
    }
}
