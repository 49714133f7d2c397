/*
 * Declares the storage operations that ICYParametersProxy hands out through getDatabaseManager.
 * They cover startup, shutdown and a status check; file and video records keyed by path with a
 * state; JSON text keyed by bid, by id and type, or by pid and type; multimedia paths mapped to a
 * show URL; generic table operations by table name and row id; and IM status and thumbnail
 * updates.
 */
package com.fenmelin.skyalbum.base.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;
import java.util.Map;

public interface ICYDatabaseManager {
    void startup();
    void shutdown();
    boolean checkDBStatus();

    /**
     * Files carry a size and a state, and updateFileAllData and deleteFileAllErrorData act on
     * every row at once.
     */
    void insertFileData(String _tempPath, double _tempSize,int _tempState);

    void updateFileData(String _tempPath, double _tempEncryption, int _tempState);

    void deleteFileData(String _filePath);

    void deleteFileAllData();

    int queryFileData(String _tempPath);

    void updateFileAllData(int _oldState, int _newState);

    void deleteFileAllErrorData();


    void insertVideoData(String _tempPath,int _tempState);

    void updateVideoData(String _tempPath, int _tempState, long _filePath);

    void deleteVideoData(String _tempPath);

    void deleteVideoAllData();

    void deleteVideoAllErrorData();

    /**
     * Returns nothing; results come back through the two maps the caller passes in.
     */
    void queryVideoAllData(Map<String, Integer> map, Map<String, Long> time);

    void updateVideoAllStatus(int _oldState, int _newState);


    void insertJsonData(String bid, String json);

    void deleteJsonDataByBid(String bid);

    String queryJsonDataByBid(String bid);

    void insertJsonDataByid(String id, String type, String json);

    void deleteJsonDataByBid(String id, String type);

    void deleteJsonDataByPid(String pid, String type);

    String queryJsonDataByBid(String id, String type);

    String queryJsonDataByPid(String pid, String type);

    void insertJsonDataByPid(String pid, String type, String json);

    void insertMultimediaData(String path,String showUrl);

    void deleteMultimediaData(String path);

    String queryMultimediaData(String path);

    /**
     * Takes separate insert and update lists for one table together with a where string.
     */
    void crudData(String tableName, List<ContentValues> insertList, List<ContentValues> updateList, String where);

    int updateDataByid(String tableName, long id, ContentValues update);

    /**
     * Row ids are accepted either as a long or as a String through this overload.
     */
    void deleteDataByid(String tableName, long id);
    
    void deleteDataByid(String tableName, String id);
    
    void deleteAllData(String tableName);

    void closeCursor(Cursor cursor);

    void updateDataStatusByid(String tableName, long id, int m);
    void updateReadStatusByid(String tableName, long id, int m);


    /**
     * Updates can target one entry by id or all entries matching an old status or old thumbnail.
     */
    void updateIMData(String id, int status, String url);
    void updateIMAllData(int oldStatus, int newStatus);
    void updateIMAllThumb(String oldThumb, String newThumb, String state);
}
