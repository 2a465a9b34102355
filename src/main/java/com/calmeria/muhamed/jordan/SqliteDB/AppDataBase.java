/*
 * Wraps the app's SQLite file through SQLiteOpenHelper: onCreate builds the provinces and
 * favourites tables, and the other methods insert, list, look up and delete rows. Each method
 * opens the database itself, and all but CheckItemExist close it before returning, so callers hold
 * no connection between calls. Province rows come back as Governments and favourite rows as
 * Favourite_Table_Model. GetProvinceName picks the Arabic or English name column from the device
 * language.
 */
package com.calmeria.muhamed.jordan.SqliteDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calmeria.muhamed.jordan.models.Governments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppDataBase extends SQLiteOpenHelper {
    public AppDataBase(Context context) {
        // A null cursor factory selects default cursors; the version decides whether onCreate or
        // onUpgrade runs on first open.
        super(context, AppDBConstants.DATABASE_NAME, null, AppDBConstants.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and IF NOT EXISTS keeps a repeated
        // run from failing.
        db.execSQL(AppDBConstants.CREATE_PROVINCES_TABLE);
        db.execSQL(AppDBConstants.CREATE_FAV_TAABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Adds one row per call with no uniqueness rule on province_id, so inserting the same province
     * twice stores two rows.
     */
    public void InsertProvinces(Governments governments) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(AppDBConstants.PROVINCE_ID, governments.getId());
        cv.put(AppDBConstants.PROVINCE_EN_NAME, governments.getEn_name());
        cv.put(AppDBConstants.PROVINCE_NAME, governments.getName());
      db.insert(AppDBConstants.PROVINCES_TABLE, null, cv);

        db.close();
    }

    /**
     * Returns every province row as Governments(id, name, en_name) in table order; an empty table
     * yields an empty list, not null.
     */
    public List<Governments> AllProvinces() {

        List<Governments> gList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(AppDBConstants.PROVINCES_TABLE, new String[]{AppDBConstants.PROVINCE_ID, AppDBConstants.PROVINCE_NAME,
                        AppDBConstants.PROVINCE_EN_NAME},
                null, null, null, null, null);
        // moveToFirst is false for an empty result, which skips the do-while that would otherwise
        // read a missing row.
        if (cursor.moveToFirst()) {
            do {

                // Columns are looked up by name, so the projection order in the query above does
                // not matter.
                Governments governments = new Governments(cursor.getInt(cursor.getColumnIndex(AppDBConstants.PROVINCE_ID)),
                        cursor.getString(cursor.getColumnIndex(AppDBConstants.PROVINCE_NAME)),
                        cursor.getString(cursor.getColumnIndex(AppDBConstants.PROVINCE_EN_NAME)));

                gList.add(governments);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gList;
    }

    /**
     * Inserts without checking for an existing place_id; CheckItemExist can be called first to
     * avoid duplicate favourites.
     */
    public void AddFavouite(Favourite_Table_Model favModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(AppDBConstants.FAV_PLACE_ID, favModel.getPlace_id());
        cv.put(AppDBConstants.FAV_PLACE_NAME, favModel.getName());
        cv.put(AppDBConstants.FAV_PROVINCE,favModel.getProvince());
        cv.put(AppDBConstants.FAVE_ABOUT_PLACE, favModel.getAbout());
        cv.put(AppDBConstants.FAVE_PLACE_IMAGE, favModel.getPlaceImage());
        db.insert(AppDBConstants.FAVOURITE_TABLE, null, cv);
        db.close();
    }

    /**
     * Rows are sorted by place_id descending, so stored ids 3, 12 and 7 come back as 12, 7, 3; no
     * favourites yields an empty list.
     */
    public List<Favourite_Table_Model> GetAllFavourite() {
        List<Favourite_Table_Model> fList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(AppDBConstants.FAVOURITE_TABLE, new String[]{
                        AppDBConstants.FAV_PLACE_ID,
                        AppDBConstants.FAV_PLACE_NAME,
                        AppDBConstants.FAV_PROVINCE,
                        AppDBConstants.FAVE_ABOUT_PLACE,
                        AppDBConstants.FAVE_PLACE_IMAGE},
                null, null,null ,null, AppDBConstants.FAV_PLACE_ID + " DESC");
        if (cursor.moveToFirst()){
            do {
                Favourite_Table_Model model = new Favourite_Table_Model();

                model.setPlace_id(cursor.getInt(cursor.getColumnIndex(AppDBConstants.FAV_PLACE_ID)));
               model.setName(cursor.getString(cursor.getColumnIndex(AppDBConstants.FAV_PLACE_NAME)));
                model.setAbout(cursor.getString(cursor.getColumnIndex(AppDBConstants.FAVE_ABOUT_PLACE)));
                model.setPlaceImage(cursor.getString(cursor.getColumnIndex(AppDBConstants.FAVE_PLACE_IMAGE)));
                model.setProvince(cursor.getInt(cursor.getColumnIndex(AppDBConstants.FAV_PROVINCE)));


                fList.add(model);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fList;
    }
    /**
     * True when at least one favourite row has this place_id, false when none does.
     */
    public boolean CheckItemExist(int place_id){
        // The id is written as a quoted literal, but the INTEGER affinity of place_id makes SQLite
        // compare it as a number, so '5' matches 5.
        Cursor cursor = this.getReadableDatabase().rawQuery("Select * from "+
                AppDBConstants.FAVOURITE_TABLE +
                " where "+ AppDBConstants.FAV_PLACE_ID+
                " = '"+ place_id +"'" ,null );
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Removes every favourite row with this place_id, duplicates included, passing the id as a
     * bound ? argument.
     */
    public void DeleteFav(int place_id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AppDBConstants.FAVOURITE_TABLE,AppDBConstants.FAV_PLACE_ID + " = ? ", new String[]{String.valueOf(place_id) });
        db.close();
    }

    /**
     * Returns an empty string when no province has this id; if several rows match, only the first
     * is read.
     */
    public String GetProvinceName(int place_province) {
        String value = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM "+ AppDBConstants.PROVINCES_TABLE +
                " WHERE "+ AppDBConstants.PROVINCE_ID +
                " = " + "'"+place_province+"'", null);
        if (cursor != null && cursor.moveToFirst()) {

            // getDisplayLanguage names the language in the default locale itself, so an Arabic
            // locale yields this Arabic word and any other language falls back to the English
            // column.
            if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
                value = cursor.getString(cursor.getColumnIndex(AppDBConstants.PROVINCE_NAME));
            }else{
                value = cursor.getString(cursor.getColumnIndex(AppDBConstants.PROVINCE_EN_NAME));
            }

        }
        cursor.close();
        db.close();

        return value;
    }
}
