/*
 * Keeps in-memory indexes of the device's audio, video and image files, grouped into categories
 * read from the Android media store, and deletes files from disk and from the store. Type code 1
 * means audio, 2 video and 3 image throughout. A startLoad call submits a reload task that fills
 * one map from a full query, and the update methods later merge a fresh query into an existing
 * map, reporting additions and removals to the listener. Deletes record paths in per-type pending
 * lists so that merges do not bring them back. Observers and a scan receiver are registered at
 * construction and released by clear.
 */
package com.go.util.file.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaOpenSettings;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaCategoryManager
{

    /**
     * The category maps stay null until each type's first reload; hasCategories and the start
     * methods use that null to tell whether a type was ever loaded. The Handler binds to the
     * constructing thread's Looper, so the constructor must run on a thread that has one. The
     * observers are registered last, and only clear unregisters them.
     */
    public MediaCategoryManager(Context context)
    {
        audioCategories = null;
        videoCategories = null;
        imageCategories = null;
        tasks = new ArrayList();
        syncLock = new Object();
        deletedImages = new ArrayList();
        deletedAudio = new ArrayList();
        deletedVideos = new ArrayList();
        // The shared delete result lists are created lazily by the delete entry points.
        failedPaths = null;
        deletedPaths = null;
        handler = new Handler();
        loadAudioRunnable = new AudioLoadTask(this);
        loadVideoRunnable = new VideoLoadTask(this);
        loadImageRunnable = new ImageLoadTask(this);
        reloadAudioRunnable = new AudioReloadTask(this);
        reloadImageRunnable = new ImageReloadTask(this);
        reloadVideoRunnable = new VideoReloadTask(this);
        deleteCallback = new DeleteTaskCallback(this);
        loadCallback = new LoadTaskCallback(this);
        this.context = context;
        registerObservers();
    }

    /**
     * Empties the maps but leaves them non-null, so later startLoad calls for those types submit
     * nothing, because they start only while a map is null. It also cancels every tracked task and
     * unregisters the observers and the receiver.
     */
    public void clear()
    {
        if (audioCategories != null)
            audioCategories.clear();
        if (videoCategories != null)
            videoCategories.clear();
        if (imageCategories != null)
            imageCategories.clear();
        if (tasks != null)
        {
            FileManageTask task;
            // The cancel in the loop's update part runs after each next() assignment in the body,
            // so every tracked task is cancelled before the list is emptied.
            for (Iterator iterator = tasks.iterator(); iterator.hasNext(); task.cancel())
                task = (FileManageTask)iterator.next();

            tasks.clear();
        }
        unregisterObservers();
        deletedImages.clear();
        deletedAudio.clear();
        deletedVideos.clear();
    }

    /**
     * Watches the external audio, image and video content URIs, descendants included, and listens
     * for the media scanner's start and finish broadcasts. Each observer is given this manager so
     * it can call back into it.
     */
    private void registerObservers()
    {
        ContentResolver resolver = context.getContentResolver();
        Uri audioUri = android.provider.MediaStore.Audio.Media.getContentUri("external");
        audioObserver = new ImageObserver(this);
        resolver.registerContentObserver(audioUri, true, audioObserver);
        Uri imageUri = android.provider.MediaStore.Images.Media.getContentUri("external");
        imageObserver = new VideoObserver(this);
        resolver.registerContentObserver(imageUri, true, imageObserver);
        Uri videoUri = android.provider.MediaStore.Video.Media.getContentUri("external");
        videoObserver = new AudioObserver(this);
        resolver.registerContentObserver(videoUri, true, videoObserver);
        scanReceiver = new MediaScanReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
        filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        // Scanner broadcasts carry a file URI, and an intent filter without a matching data scheme
        // would not match them.
        filter.addDataScheme("file");
        context.registerReceiver(scanReceiver, filter);
    }

    /**
     * Merges a fresh audio query into the existing map and does nothing if audio was never loaded,
     * so reloadAudio must have run first. It is synchronized on this manager, so it cannot overlap
     * a reload or another update.
     */
    final synchronized void updateAudio()
    {
        if (audioCategories != null)
        {
            // The album column supplies the category key that categoryKey and createCategory use
            // for audio.
            Uri uri = android.provider.MediaStore.Audio.Media.getContentUri("external");
            String projection[] = new String[12];
            projection[0] = "_id";
            projection[1] = "_data";
            projection[2] = "_display_name";
            projection[3] = "_size";
            projection[4] = "date_added";
            projection[5] = "date_modified";
            projection[6] = "duration";
            projection[7] = "artist";
            projection[8] = "album";
            projection[9] = "album_id";
            projection[10] = "mime_type";
            projection[11] = "title";
            Cursor cursor = null;
            try
            {
                // buildSelection(1) yields null, so every audio row is returned.
                cursor = context.getContentResolver().query(uri, projection, buildSelection(1), null, null);
                // An empty result skips the merge entirely, so no removals are applied or reported
                // when the store returns no rows.
                if (cursor != null && cursor.moveToFirst())
                    mergeCursor(cursor, audioCategories, deletedAudio, 1);
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Video version of updateAudio; it does nothing until reloadVideos has created the map, and it
     * merges with deletedVideos as the skip list.
     */
    final synchronized void updateVideos()
    {
        if (videoCategories != null)
        {
            Uri uri = android.provider.MediaStore.Video.Media.getContentUri("external");
            String projection[] = new String[8];
            projection[0] = "_id";
            projection[1] = "_data";
            projection[2] = "_display_name";
            projection[3] = "_size";
            projection[4] = "date_added";
            projection[5] = "date_modified";
            projection[6] = "duration";
            projection[7] = "mime_type";
            Cursor cursor = null;
            try
            {
                cursor = context.getContentResolver().query(uri, projection, buildSelection(2), null, null);
                if (cursor != null && cursor.moveToFirst())
                    mergeCursor(cursor, videoCategories, deletedVideos, 2);
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Image version of updateAudio; bucket_display_name feeds the category alias when the merge
     * creates a new folder category.
     */
    final synchronized void updateImages()
    {
        if (imageCategories != null)
        {
            Uri uri = android.provider.MediaStore.Images.Media.getContentUri("external");
            String projection[] = new String[8];
            projection[0] = "_id";
            projection[1] = "_data";
            projection[2] = "_display_name";
            projection[3] = "_size";
            projection[4] = "date_added";
            projection[5] = "date_modified";
            projection[6] = "bucket_display_name";
            projection[7] = "mime_type";
            Cursor cursor = null;
            try
            {
                cursor = context.getContentResolver().query(uri, projection, buildSelection(3), null, null);
                if (cursor != null && cursor.moveToFirst())
                    mergeCursor(cursor, imageCategories, deletedImages, 3);
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Merges in three phases. It first copies each category's file list, then walks every row: a
     * known path is struck from the copy, while a new path is added to the live map unless
     * deletedList holds it. Finally the paths still left in the copy are removed, and deletedList
     * keeps only the paths the query returned. Example: known files a and b, query returns b and
     * c: c goes to onFilesAdded and a to onFilesUpdated. The cursor must already be on its first
     * row.
     */
    private void mergeCursor(Cursor cursor, ConcurrentHashMap categories, ArrayList deletedList, int type)
    {
        ArrayList removedFiles = new ArrayList();
        ArrayList addedFiles = new ArrayList();
        // Copy of the current categories; files still left in it after the scan are gone from the media store
        HashMap snapshot = new HashMap();
        // The do-loop fills the snapshot first; the branch inside runs once the iterator is
        // exhausted and performs the whole merge before returning.
        Iterator iterator = categories.values().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                HashSet seenPaths = new HashSet();
                Object obj;
                do
                {
                    obj = readFileInfo(cursor, type);
                    if (obj != null)
                    {
                        if (snapshot.containsKey(categoryKey(((FileInfo) (obj)), type)))
                        {
                            Category snapshotCategory = (Category)snapshot.get(categoryKey(((FileInfo) (obj)), type));
                            boolean found = false;
                            // Scans from the end and strikes only the first match, so a path that
                            // appears in the copy counts as still present and drops out of the
                            // removals.
                            int index = snapshotCategory.files.size() - 1;
                            do
                            {
                                if (index < 0)
                                    break;
                                if (snapshotCategory.files.get(index).fullFilePath.compareTo(((FileInfo) (obj)).fullFilePath) == 0)
                                {
                                    snapshotCategory.files.remove(index);
                                    found = true;
                                    break;
                                }
                                index--;
                            } while (true);
                            // A path missing from the copy is new unless a pending delete lists
                            // it, and it is reported only when addFile accepts it.
                            if (!found && !deletedList.contains(((FileInfo) (obj)).fullFilePath) && ((Category)categories.get(categoryKey(((FileInfo) (obj)), type))).addFile(((FileInfo) (obj))))
                                addedFiles.add(obj);
                        } else
                        if (categories.containsKey(categoryKey(((FileInfo) (obj)), type)))
                        {
                            if (!deletedList.contains(((FileInfo) (obj)).fullFilePath) && ((Category)categories.get(categoryKey(((FileInfo) (obj)), type))).addFile(((FileInfo) (obj))))
                                addedFiles.add(obj);
                        } else
                        if (!deletedList.contains(((FileInfo) (obj)).fullFilePath))
                        {
                            // createCategory already adds the file, so the new file is reported
                            // without a second addFile call.
                            Category newCategory = createCategory(((FileInfo) (obj)), type);
                            addedFiles.add(obj);
                            // Stored under filePath, which createCategory sets to the same value
                            // categoryKey returns for this type, so later rows with the same key
                            // find this category.
                            categories.put(newCategory.filePath, newCategory);
                        }
                        // Recorded even for rows skipped as pending deletes, so such a path stays
                        // pending while the store still returns it.
                        seenPaths.add(((FileInfo) (obj)).fullFilePath);
                    }
                } while (cursor.moveToNext());
                if (listener != null && addedFiles != null && !addedFiles.isEmpty())
                    listener.onFilesAdded(addedFiles, type);
                Object snapshotCategories[] = snapshot.values().toArray();
                int count = snapshotCategories.length;
                int index = 0;
                while (index < count) 
                {
                    // Files still in the copy were not returned by the query, so each of them
                    // counts as removed.
                    removedFiles.addAll(((Category)snapshotCategories[index]).files);
                    index++;
                }
                for (Iterator fileIterator = removedFiles.iterator(); fileIterator.hasNext();)
                {
                    FileInfo fileInfo = (FileInfo)fileIterator.next();
                    // The removal is applied to the live category, not to the copy, and a category
                    // left with no files is dropped from the map.
                    Category category = (Category)categories.get(categoryKey(fileInfo, type));
                    if (category != null)
                    {
                        category.deleteFile(fileInfo.fullFilePath);
                        if (category.files.isEmpty())
                            categories.remove(category.filePath);
                    }
                }

                // Prunes each pending-delete path the query did not return; only paths whose rows
                // the store still reports stay filtered.
                for (Iterator pathIterator = deletedList.iterator(); pathIterator.hasNext();)
                {
                    String path = (String)pathIterator.next();
                    if (!seenPaths.contains(path))
                        pathIterator.remove();
                }

                // Removals are reported through onFilesUpdated with the same type code.
                if (listener != null && removedFiles != null && !removedFiles.isEmpty())
                    listener.onFilesUpdated(removedFiles, type);
                return;
            }
            Category category = (Category)iterator.next();
            Category copy = new Category();
            copy.filePath = category.filePath;
            copy.files = (ArrayList)category.files.clone();
            copy.size = category.size;
            snapshot.put(category.filePath, copy);
        } while (true);
    }

    /**
     * Builds a category holding one file. Video and image use the file's folder path as the key,
     * and image also takes the bucket name as its alias. Audio uses the album for both key and
     * alias. An unknown type leaves filePath null.
     */
    private Category createCategory(FileInfo fileInfo, int type)
    {
        Category category = new Category();
        switch (type)
        {
        case 2: // '\002'
            category.filePath = fileInfo.filePath;
            break;

        case 1: // '\001'
            category.alias = ((AudioFile)fileInfo).album;
            category.filePath = ((AudioFile)fileInfo).album;
            break;

        case 3: // '\003'
            category.filePath = fileInfo.filePath;
            category.alias = ((ImageFile)fileInfo).bucketName;
            break;

        default:
            break;
        }
        category.uri = category.filePath;
        category.init();
        category.addFile(fileInfo);
        return category;
    }

    /**
     * Picks the row parser by type; for an unknown type it returns null, and mergeCursor skips
     * such rows.
     */
    private FileInfo readFileInfo(Cursor cursor, int type)
    {
        FileInfo fileInfo;
        switch (type)
        {
        case 2: // '\002'
            fileInfo = VideoFile.getInfo(cursor);
            break;

        case 1: // '\001'
            fileInfo = AudioFile.getInfo(cursor);
            break;

        case 3: // '\003'
            fileInfo = ImageFile.getInfo(cursor);
            break;

        default:
            fileInfo = null;
            break;
        }
        return fileInfo;
    }

    /**
     * Must agree with createCategory's filePath for each type, because mergeCursor looks
     * categories up by this key but stores them under filePath.
     */
    private String categoryKey(FileInfo fileInfo, int type)
    {
        String key;
        switch (type)
        {
        case 2: // '\002'
            key = fileInfo.filePath;
            break;

        case 1: // '\001'
            key = ((AudioFile)fileInfo).album;
            break;

        case 3: // '\003'
            key = fileInfo.filePath;
            break;

        default:
            key = null;
            break;
        }
        return key;
    }

    /**
     * Releases what registerObservers registered; only clear calls it.
     */
    private void unregisterObservers()
    {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(audioObserver);
        resolver.unregisterContentObserver(imageObserver);
        resolver.unregisterContentObserver(videoObserver);
        context.unregisterReceiver(scanReceiver);
    }

    /**
     * Returns a new list, empty when audio was never loaded, so callers can change the list
     * without touching the map; the Category objects themselves are shared.
     */
    public ArrayList getAudioCategories()
    {
        ArrayList categories = new ArrayList();
        if (audioCategories != null)
            categories.addAll(audioCategories.values());
        return categories;
    }

    /**
     * Returns null both when audio was never loaded and when no category has this album key.
     */
    public Category getAudioCategory(String key)
    {
        Category category;
        if (audioCategories != null)
            category = (Category)audioCategories.get(key);
        else
            category = null;
        return category;
    }

    /**
     * Flattens every category's files into one new list, which is empty when audio was never
     * loaded; its order follows the map's iteration, which ConcurrentHashMap does not define.
     */
    public ArrayList getAudioFiles()
    {
        ArrayList files;
        ArrayList categories = getAudioCategories();
        if (categories != null)
        {
            int size = categories.size();
            files = new ArrayList();
            for (int index = 0; index < size; index++)
                files.addAll(((Category)categories.get(index)).files);

        } else
        {
            files = null;
        }
        return files;
    }

    /**
     * Snapshot list of the image categories, empty before the first image reload.
     */
    public ArrayList getImageCategories()
    {
        ArrayList categories = new ArrayList();
        if (imageCategories != null)
            categories.addAll(imageCategories.values());
        return categories;
    }

    /**
     * Snapshot list of the video categories, empty before the first video reload.
     */
    public ArrayList getVideoCategories()
    {
        ArrayList categories = new ArrayList();
        if (videoCategories != null)
            categories.addAll(videoCategories.values());
        return categories;
    }

    /**
     * Flattens all video categories' files into a new list; it is empty when videos were never
     * loaded.
     */
    public ArrayList getVideoFiles()
    {
        ArrayList files;
        ArrayList categories = getVideoCategories();
        if (categories != null)
        {
            int size = categories.size();
            files = new ArrayList();
            for (int index = 0; index < size; index++)
                files.addAll(((Category)categories.get(index)).files);

        } else
        {
            files = null;
        }
        return files;
    }

    /**
     * Joins one equality test per entry of FileUtil.mimeTypes with OR. For example, types a and b
     * give (mime_type=='a') OR (mime_type=='b'). With no entries there is no closing parenthesis,
     * lastIndexOf gives -1 and the result is empty.
     */
    private String buildAudioMimeSelection()
    {
        StringBuilder builder = new StringBuilder();
        String mimeType;

        // Each append in the loop's update part runs after next() has set mimeType in the body.
        for (Iterator iterator = FileUtil.mimeTypes.iterator(); iterator.hasNext(); builder.append((new StringBuilder("(").append("mime_type").append("=='")).append(mimeType).append("') OR ").toString()))
            mimeType = (String)iterator.next();

        // Cut off the trailing " OR "
        int end = builder.lastIndexOf(")");
        return builder.substring(0, end + 1);
    }

    /**
     * Types 1 to 3 and any unknown type select every row with null. Type 4 matches the
     * FileUtil.mimeTypes list, 5 the single FileUtil.mimeType and 6 paths ending in .apk. Only
     * types 1 to 3 are passed within this class.
     */
    private String buildSelection(int type)
    {
        String selection;
        switch (type)
        {
        case 1: // '\001'
        case 3: // '\003'
        case 2: // '\002'
        default:
            selection = null;
            break;

        case 4: // '\004'
            selection = buildAudioMimeSelection();
            break;

        case 5: // '\005'
            selection = (new StringBuilder("(").append("mime_type").append(" == '")).append(FileUtil.mimeType).append("')").toString();
            break;

        case 6: // '\006'
            selection = "_data LIKE '%.apk'";
            break;
        }
        return selection;
    }

    /**
     * Starts a full audio reload only while the map is null and no reload task is tracked, so
     * repeated calls during a load submit nothing. The ready flag set here is cleared by
     * LoadTaskCallback when the task ends.
     */
    private synchronized void startAudioLoad()
    {
        if (!isTaskPending(reloadAudioRunnable) && audioCategories == null)
        {
            setReady(true);
            submitTask(reloadAudioRunnable, loadCallback);
        }
        return;
    }

    /**
     * Same guard as startAudioLoad, for the image map and its reload runnable.
     */
    private synchronized void startImageLoad()
    {
        if (!isTaskPending(reloadImageRunnable) && imageCategories == null)
        {
            setReady(true);
            submitTask(reloadImageRunnable, loadCallback);
        }
        return;
    }

    /**
     * Same guard as startAudioLoad, for the video map and its reload runnable.
     */
    private synchronized void startVideoLoad()
    {
        if (!isTaskPending(reloadVideoRunnable) && videoCategories == null)
        {
            setReady(true);
            submitTask(reloadVideoRunnable, loadCallback);
        }
        return;
    }

    /**
     * Single-file delete run on the caller's thread, without the shared result lists or the
     * deletedPaths lock. A missing file counts as deleted. The listener is called without a null
     * check, so it must be set first. The map for the given type must already be loaded.
     */
    public void deleteFile(String path, int type)
    {
        File file = new File(path);
        boolean deleted = true;
        if (file.exists())
            deleted = file.delete();
        if (deleted)
        {
            Category category = null;
            // Image and video categories are looked up by parent folder, audio by the file it holds.
            String key = FileUtil.getParentPath(path);
            if (type == 1)
            {
                category = findAudioCategory(path);
                deletedAudio.add(path);
            }
            if (type == 3)
            {
                category = (Category)imageCategories.get(key);
                deletedImages.add(path);
            }
            if (type == 2)
            {
                category = (Category)videoCategories.get(key);
                deletedVideos.add(path);
            }
            if (category != null)
                category.deleteFile(path);
            deleteMediaRecord(path, type);
        }
        // Reported for failures too, so the listener hears about every path it asked to delete.
        listener.onFileChecked(path, deleted);
    }

    /**
     * Audio categories are keyed by album, not by folder, so the owner is found by scanning every
     * category's contains check. It returns the first match or null and needs the audio map
     * loaded.
     */
    Category findAudioCategory(String path)
    {
        for (Iterator iterator = audioCategories.values().iterator(); iterator.hasNext();)
        {
            Category category = (Category)iterator.next();
            if (category.contains(path))
                return category;
        }
        return null;
    }

    /**
     * Tracks each task in tasks so that isTaskPending and clear can see it; both callbacks remove
     * the task when it finishes.
     */
    private synchronized void submitTask(Runnable runnable, FileManageCallback callback)
    {
        // Keep at most 10 tasks; the oldest one is cancelled
        if (tasks.size() >= 10)
        {
            // The evicted task is cancelled and leaves the list, so a reload evicted this way no
            // longer blocks a new start call.
            FileManageTask oldTask = (FileManageTask)tasks.remove(0);
            oldTask.cancel();
        }
        FileManageTask task = new FileManageTask(runnable, callback);
        tasks.add(task);
        task.execute();
    }

    /**
     * Clears the deletedPaths and failedPaths lists, which every delete task shares, before
     * queuing the batch. DeleteTaskCallback hands them to the listener once the task finishes. The
     * type codes are the same as in DeleteFilesTask.
     */
    public void deleteFiles(List paths, int type)
    {
        if (failedPaths == null)
            failedPaths = new ArrayList();
        if (deletedPaths == null)
            deletedPaths = new ArrayList();
        failedPaths.clear();
        deletedPaths.clear();
        DeleteFilesTask task = new DeleteFilesTask(this, paths, type);
        submitTask(task, deleteCallback);
    }

    /**
     * Album variant: the task looks up the audio category by album name instead of scanning, and
     * treats every path as audio.
     */
    public void deleteFilesInAlbum(List paths, String album)
    {
        if (failedPaths == null)
            failedPaths = new ArrayList();
        if (deletedPaths == null)
            deletedPaths = new ArrayList();
        failedPaths.clear();
        deletedPaths.clear();
        DeleteAlbumTask task = new DeleteAlbumTask(this, paths, album);
        submitTask(task, deleteCallback);
    }

    /**
     * Same shared result lists as deleteFiles; the batch is handled by DeleteAlbumsTask.
     */
    public void deleteFilesByMap(Map map)
    {
        if (failedPaths == null)
            failedPaths = new ArrayList();
        if (deletedPaths == null)
            deletedPaths = new ArrayList();
        failedPaths.clear();
        deletedPaths.clear();
        DeleteAlbumsTask task = new DeleteAlbumsTask(this, map);
        submitTask(task, deleteCallback);
    }

    /**
     * Deletes the media store row whose _data column equals the path; an unknown type matches no
     * URI and does nothing.
     */
    final void deleteMediaRecord(String path, int type)
    {
        String selection = null;
        Uri uri = null;
        switch (type)
        {
        case 2: // '\002'
            uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            selection = "_data=?";
            break;

        case 1: // '\001'
            uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            selection = "_data=?";
            break;

        case 3: // '\003'
            uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_data=?";
            break;
        }
        if (uri != null && selection != null)
            context.getContentResolver().delete(uri, selection, new String[] {
                path
            });
    }

    public void setListener(MediaScanListener listener)
    {
        this.listener = listener;
    }

    /**
     * Posts a start notice to MessageCenter; both task callbacks pair it with notifyMediaEnd
     * around each task.
     */
    final void notifyMediaStart()
    {
        MessageCenter.getInstance().send(6L, 66, null);
    }

    /**
     * End notice matching notifyMediaStart, sent after a task's results have been handled.
     */
    final void notifyMediaEnd()
    {
        MessageCenter.getInstance().send(6L, 67, null);
    }

    /**
     * Sets scanning to true and sends a media-mounted broadcast for the external storage root. The
     * broadcast is addressed directly to the media provider's scanner receiver.
     */
    public void requestMediaScan()
    {
        setScanning(true);
        Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED");
        MediaStore.getMediaScannerUri();
        intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
        intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        context.sendBroadcast(intent);
    }

    /**
     * Notifies the listener, if one is set, of every change, whether true or false.
     */
    public void setScanning(boolean scanning)
    {
        this.scanning = scanning;
        if (listener != null)
            listener.onLoadingChanged(this.scanning);
    }

    /**
     * Only a false value triggers the listener's onRefresh; setting true is silent.
     */
    public void setReady(boolean flag)
    {
        ready = flag;
        if (listener != null && !flag)
            listener.onRefresh();
    }

    /**
     * True once a reload has created the map, even when it holds no categories; clear empties the
     * map but keeps it, so the result stays true.
     */
    public boolean hasCategories(int type)
    {
        boolean flag;
        switch (type)
        {
        case 3: // '\003'
            flag = imageCategories != null;
            break;

        case 1: // '\001'
            flag = audioCategories != null;
            break;

        case 2: // '\002'
            flag = videoCategories != null;
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }

    /**
     * Unknown types are ignored.
     */
    public void startLoad(int type)
    {
        switch (type)
        {
        case 2: // '\002'
            startVideoLoad();
            break;

        case 1: // '\001'
            startAudioLoad();
            break;

        case 3: // '\003'
            startImageLoad();
            break;
        }
    }

    /**
     * Compares each tracked task's runnable by identity, which works because the reload runnables
     * are single shared instances; the loop keeps going to the end even after a match.
     */
    private boolean isTaskPending(Runnable runnable)
    {
        boolean flag = false;
        if (runnable != null)
        {
            Iterator iterator = tasks.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                if (((FileManageTask)iterator.next()).task == runnable)
                    flag = true;
            } while (true);
        }
        return flag;
    }

    /**
     * Rebuilds the audio map from a full query, grouping files by album. The map is created on
     * first use and emptied first, so hasCategories turns true even when the query returns
     * nothing. Unlike mergeCursor, it ignores deletedAudio and reports nothing itself;
     * LoadTaskCallback triggers the refresh afterwards.
     */
    final synchronized void reloadAudio()
    {
        if (audioCategories == null)
            audioCategories = new ConcurrentHashMap();
        audioCategories.clear();
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String projection[] = new String[12];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "_display_name";
        projection[3] = "_size";
        projection[4] = "date_added";
        projection[5] = "date_modified";
        projection[6] = "duration";
        projection[7] = "artist";
        projection[8] = "album";
        projection[9] = "album_id";
        projection[10] = "mime_type";
        projection[11] = "title";
        Cursor cursor = null;
        try
        {
            // A null cursor or an empty result leaves the map empty but non-null.
            cursor = context.getContentResolver().query(uri, projection, buildSelection(1), null, null);
            if (cursor == null)
                return;
            if (!cursor.moveToFirst())
                return;
            AudioFile audioFile;
            do
            {
                audioFile = AudioFile.getInfo(cursor);
                if (audioFile == null)
                    continue;
                // Stores the first usable audio path in MediaOpenSettings.keyValue only while that
                // field is unset, so later reloads leave it unchanged.
                if (((MediaOpenSettings.keyValue == null) && !"".equals(audioFile.fullFilePath)) && (null != audioFile.fullFilePath))
                    MediaOpenSettings.keyValue = audioFile.fullFilePath;
                // Files with the same album share one category, whatever folder they are in.
                if (audioCategories.containsKey(audioFile.album))
                {
                    Category existing = (Category)audioCategories.get(audioFile.album);
                    existing.addFile(audioFile);
                    continue;
                }
                Category category = new Category();
                category.filePath = audioFile.album;
                category.uri = category.filePath;
                category.alias = audioFile.album;
                category.addFile(audioFile);
                audioCategories.put(category.filePath, category);
            } while (cursor.moveToNext());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Same as reloadAudio, but files are keyed by parent folder path with the bucket name as
     * alias, and the first usable image path fills MediaOpenSettings.keyName.
     */
    final synchronized void reloadImages()
    {
        if (imageCategories == null)
            imageCategories = new ConcurrentHashMap();
        imageCategories.clear();
        Uri uri = android.provider.MediaStore.Images.Media.getContentUri("external");
        String projection[] = new String[8];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "_display_name";
        projection[3] = "_size";
        projection[4] = "date_added";
        projection[5] = "date_modified";
        projection[6] = "bucket_display_name";
        projection[7] = "mime_type";
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(uri, projection, buildSelection(3), null, null);
            if (cursor == null)
                return;
            if (!cursor.moveToFirst())
                return;
            ImageFile imageFile;
            do
            {
                imageFile = ImageFile.getInfo(cursor);
                if (imageFile == null)
                    continue;
                if (((MediaOpenSettings.keyName == null) && !"".equals(imageFile.fullFilePath)) && (null != imageFile.fullFilePath))
                    MediaOpenSettings.keyName = imageFile.fullFilePath;
                if (imageCategories.containsKey(imageFile.filePath))
                {
                    Category existing = (Category)imageCategories.get(imageFile.filePath);
                    existing.addFile(imageFile);
                    continue;
                }
                Category category = new Category();
                category.filePath = imageFile.filePath;
                category.uri = category.filePath;
                category.alias = imageFile.bucketName;
                category.init();
                category.addFile(imageFile);
                imageCategories.put(imageFile.filePath, category);
            } while (cursor.moveToNext());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Rebuilds the video map grouped by parent folder path; no alias is set, so video categories
     * have none.
     */
    final synchronized void reloadVideos()
    {
        if (videoCategories == null)
            videoCategories = new ConcurrentHashMap();
        videoCategories.clear();
        Uri uri = android.provider.MediaStore.Video.Media.getContentUri("external");
        String projection[] = new String[8];
        projection[0] = "_id";
        projection[1] = "_data";
        projection[2] = "_display_name";
        projection[3] = "_size";
        projection[4] = "date_added";
        projection[5] = "date_modified";
        projection[6] = "duration";
        projection[7] = "mime_type";
        Cursor cursor = null;
        try
        {
            // The selection comes back null, so every video row is read.
            cursor = context.getContentResolver().query(uri, projection, buildSelection(1), null, null);
            if (cursor == null)
                return;
            if (!cursor.moveToFirst())
                return;
            VideoFile videoFile;
            do
            {
                videoFile = VideoFile.getInfo(cursor);
                if (videoFile == null)
                    continue;
                if (videoCategories.containsKey(videoFile.filePath))
                {
                    Category existing = (Category)videoCategories.get(videoFile.filePath);
                    existing.addFile(videoFile);
                    continue;
                }
                Category category = new Category();
                category.filePath = videoFile.filePath;
                category.uri = category.filePath;
                category.init();
                category.addFile(videoFile);
                videoCategories.put(videoFile.filePath, category);
            } while (cursor.moveToNext());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Category maps keyed as categoryKey returns, by album for audio and by parent folder for
     * video and image; each is null until its type's first reload.
     */
    ConcurrentHashMap audioCategories;
    ConcurrentHashMap videoCategories;
    ConcurrentHashMap imageCategories;
    /**
     * Submitted tasks not yet finished, capped at 10 by submitTask.
     */
    ArrayList tasks;
    public Object syncLock;
    /**
     * Paths this manager deleted whose media store rows may still appear; mergeCursor skips these
     * paths and prunes them once a query stops returning them.
     */
    ArrayList deletedImages;
    ArrayList deletedAudio;
    ArrayList deletedVideos;
    /**
     * Per-batch delete results shared by every delete task and reported by DeleteTaskCallback;
     * created on the first batch and written under the deletedPaths lock.
     */
    ArrayList failedPaths;
    ArrayList deletedPaths;
    Handler handler;
    Runnable loadAudioRunnable;
    Runnable loadVideoRunnable;
    Runnable loadImageRunnable;
    private Runnable reloadAudioRunnable;
    private Runnable reloadImageRunnable;
    private Runnable reloadVideoRunnable;
    private FileManageCallback deleteCallback;
    private FileManageCallback loadCallback;
    private ImageObserver audioObserver;
    private VideoObserver imageObserver;
    private AudioObserver videoObserver;
    private MediaScanReceiver scanReceiver;
    boolean scanning;
    /**
     * True from a start call until its load task finishes.
     */
    boolean ready;
    /**
     * Must be set before deleteFile or any delete batch runs, since those call it unchecked; the
     * merge and scanning paths check it for null.
     */
    public MediaScanListener listener;
    private Context context;



}
