import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

final class MainCanvas extends Canvas implements Runnable, CommandListener {

    static int screenState = 1;

    private int returnState;
    private int currentScreen;
    private PhotoPicker photoPicker;
    private String lastUserId = null;
    static String userId;
    private String userName;
    private String avatarUrl;
    private RecordStore recordStore = null;

    private int currentAPIPage;

    private int selectedIndex2;


    private String[] buttonLabels = null;
    private String[] groupOnePhotoIds = null;
    private String[] groupTwoPhotoIds = null;
    private String[] groupTwoUserIds = null;
    private String[] followerNames = null;
    private String[] feedTitles = null;
    private String[] defaultNames = null;
    private String[] commentCounts = null;
    private String[] dateList = null;

    boolean busy = false;
    private int currentIndex;
    private int frameIndex;
    private String commentText;
    private boolean fastClick = false;
    private boolean animating2 = false;
    String baseUrl;
    private boolean hasPages = false;
    private String nextCursor;

    // Builds the request for the given task and hands it to the fetcher.
   private void dispatchAction(int taskId, String param) {

        busy = true;
        photoPicker.cancelled = false;
        switch (taskId) {
            case 1: {
                try {
                    
                    byte[] record = recordStore.getRecord(1);
                    lastUserId = new String(record, 0, record.length);

                } catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
                } catch (InvalidRecordIDException ex) {
                    ex.printStackTrace();
                } catch (RecordStoreException ex) {
                    ex.printStackTrace();
                }

                String url = baseUrl + "screentype=2&user_id=" + lastUserId;

                photoPicker.fetch(url, 1);

                break;
            }
            case 2:
                if (param.length() != 0) {
                    photoPicker.fetch(param, 2);
                }
                break;

            case 9: {
                if (hasPages) {
                    switch (currentScreen) {
                        case 25: {

                            String url9_feed_home = baseUrl + "screentype=10&user_id=" + buttonLabels[selectedIndex2];
                            photoPicker.fetch(url9_feed_home, 3);
                            animating2 = true;
                        }
                        break;
                        case 26: {

                            String url9_feed_friend = baseUrl + "screentype=10&user_id=" + feedTitles[selectedIndex2];
                            photoPicker.fetch(url9_feed_friend, 3);
                            animating2 = true;
                        }
                        break;
                        case 27: {

                            String url9_feed_follow = baseUrl + "screentype=10&user_id=" + defaultNames[selectedIndex2];
                            photoPicker.fetch(url9_feed_follow, 3);
                            animating2 = true;
                        }
                        default:
                        break;
                    }

                } else {
                    String url9_local_feed = baseUrl + "screentype=10&user_id=" + userId;
                    photoPicker.fetch(url9_local_feed, 3);
                    animating2 = false;
                }

                break;
            }
            case 10: {

                String url = baseUrl + "screentype=9";
                photoPicker.fetch(url, 5);
                break;
            }
            case 11: {

                String url11 = baseUrl + "screentype=8";
                photoPicker.fetch(url11, 7);
                break;
            }
            case 14: {
          
                photoPicker.fetch(dateList[currentAPIPage], 4);
                break;

            }
            case 15:
                photoPicker.fetch(dateList[currentAPIPage], 6);

                break;
            case 18:
                photoPicker.fetch(dateList[currentAPIPage], 8);

                break;

            case 20: {

                String url = baseUrl + "screentype=22&user_id=" + userId;
                photoPicker.fetch(url, 9);
                break;
            }
            case 22:
                photoPicker.fetch(dateList[currentAPIPage], 10);
                break;
            case 23:
                frameIndex = currentIndex;
                currentIndex = selectedIndex2;
                switch (currentScreen) {
                    case 24: {
                        String feedLove = baseUrl + "screentype=13&user_id=" + userId + "&photo_id=" + commentCounts[selectedIndex2];
                        photoPicker.fetch(feedLove, 11);
                    }
                    break;

                    case 25: {
                        String url23_watched_feed = baseUrl + "screentype=13&user_id=" + groupTwoUserIds[selectedIndex2] + "&photo_id=" + groupTwoPhotoIds[selectedIndex2];
                        nextCursor = groupTwoUserIds[selectedIndex2];
                        photoPicker.fetch(url23_watched_feed, 11);
                    }
                    break;

                    case 26: {
                        String url23_follow_feed = baseUrl + "screentype=13&user_id=" + feedTitles[selectedIndex2] + "&photo_id=" + followerNames[selectedIndex2];
                        nextCursor = feedTitles[selectedIndex2];
                        photoPicker.fetch(url23_follow_feed, 11);
                    }
                    break;

                    case 27: {
                        String feedActionA = baseUrl + "screentype=13&user_id=" + defaultNames[selectedIndex2] + "&photo_id=" + groupOnePhotoIds[selectedIndex2];
                        nextCursor = defaultNames[selectedIndex2];
                        photoPicker.fetch(feedActionA, 11);
                    }
                    break;

                }

                break;
            case 28:
                if (param.length() != 0) {
                    photoPicker.fetch(param, 12);
                }
            
                break;
            case 30: {
                switch (currentScreen) {
                    case 24: {
                        String requestUrl30 = baseUrl + "screentype=5" + "&user_id=" + userId + "&photo_id=" + commentCounts[selectedIndex2] + "&com_user_id=" + userId;
                        photoPicker.fetch(requestUrl30, 13);
                    }
                    break;

                    case 25: {
                        String reqFriend = baseUrl + "screentype=5" + "&user_id=" + groupTwoUserIds[selectedIndex2] + "&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&com_user_id=" + userId;
                        photoPicker.fetch(reqFriend, 13);
                    }
                    break;

                    case 26: {
                        String reqFol = baseUrl + "screentype=5" + "&user_id=" + feedTitles[selectedIndex2] + "&photo_id=" + followerNames[selectedIndex2] + "&com_user_id=" + userId;
                        photoPicker.fetch(reqFol, 13);
                    }
                    break;

                    case 27: {
                        String album = baseUrl + "screentype=5" + "&user_id=" + defaultNames[selectedIndex2] + "&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&com_user_id=" + userId;
                        photoPicker.fetch(album, 13);
                    }
                    break;

                }

                break;
            }

            case 32:
                switch (currentScreen) {
                    case 25: {
                        String url32_local_follow = "";
                        try {
                            url32_local_follow = baseUrl + "screentype=15&user_id=" + userId + "&com_user_id=" + buttonLabels[selectedIndex2];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // fall back to the friends list when the index is out of range
                            url32_local_follow = baseUrl + "screentype=15&user_id=" + userId + "&com_user_id=" + groupTwoUserIds[selectedIndex2];
                        }
                        photoPicker.fetch(url32_local_follow, 14);
                        break;
                    }

                    case 26: {
                        String url32_watched_follow = baseUrl + "screentype=15&user_id=" + userId + "&com_user_id=" + feedTitles[selectedIndex2];
                        photoPicker.fetch(url32_watched_follow, 14);
                        break;
                    }

                    case 27: {
                        String url32_follow_follow = baseUrl + "screentype=15&user_id=" + userId + "&com_user_id=" + defaultNames[selectedIndex2];
                        photoPicker.fetch(url32_follow_follow, 14);
                    }
                    break;

                }

                break;
            case 33:
                if (param.length() != 0) {
                    photoPicker.fetch(param, 15);
                }
                break;

            case 35: {
                switch (currentScreen) {
                    case 25:
                        String url35_feed_home = baseUrl + "screentype=7&actiontype=1&user_id=" + userId + "&follow_id=" + buttonLabels[selectedIndex2];
                        photoPicker.fetch(url35_feed_home, 13);
                        break;

                    case 26:
                        String url35_feed_watched = baseUrl + "screentype=7&actiontype=1&user_id=" + userId + "&follow_id=" + feedTitles[selectedIndex2];
                        photoPicker.fetch(url35_feed_watched, 13);
                        break;

                    case 27:
                        String url35_feed_follow = baseUrl + "screentype=7&actiontype=1&user_id=" + userId + "&follow_id=" + defaultNames[selectedIndex2];
                        photoPicker.fetch(url35_feed_follow, 13);
                        break;
                }

                break;

            }
            case 36:
                switch (currentScreen) {
                    case 25:
                        String url36_feed_home = baseUrl + "screentype=7&actiontype=-1&user_id=" + userId + "&follow_id=" + buttonLabels[selectedIndex2];
                        photoPicker.fetch(url36_feed_home, 13);
                        break;

                    case 26:
                        String url36_feed_watched = baseUrl + "screentype=7&actiontype=-1&user_id=" + userId + "&follow_id=" + feedTitles[selectedIndex2];
                        photoPicker.fetch(url36_feed_watched, 13);
                        break;

                    case 27:
                        String url36_feed_follow = baseUrl + "screentype=7&actiontype=-1&user_id=" + userId + "&follow_id=" + defaultNames[selectedIndex2];
                        photoPicker.fetch(url36_feed_follow, 13);
                        break;
                }

                break;
            case 37:
                String err28_ = baseUrl + "screentype=12&user_id=" + userId + "&photo_id=" + commentCounts[selectedIndex2] + "&photo__url_name=" + avatarUrl;
                photoPicker.fetch(err28_, 13);

                break;
            case 38:
                switch (currentScreen) {
                    case 24:
                        String likeLocalFeed_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + commentCounts[selectedIndex2] + "&user_id=" + userId;
                        photoPicker.fetch(likeLocalFeed_, 16);
                        break;

                    case 27:
                        String likeAlbum_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&user_id=" + defaultNames[selectedIndex2];
                        photoPicker.fetch(likeAlbum_, 16);
                        break;

                    case 25:
                        String likeWatched_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&user_id=" + groupTwoUserIds[selectedIndex2];
                        photoPicker.fetch(likeWatched_, 16);
                        break;

                    case 26:
                        String likeFol_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + followerNames[selectedIndex2] + "&user_id=" + feedTitles[selectedIndex2];
                        photoPicker.fetch(likeFol_, 16);
                        break;
                }

                break;
            case 40:
                switch (currentScreen) {
                    case 24:
                        String addCommentURL = baseUrl + "screentype=6&user_id=" + userId + "&com_user_id=" + userId + "&photo_id=" + commentCounts[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.fetch(addCommentURL, 13);
                        break;

                    case 27:
                        String commentAlbumUrl = baseUrl + "screentype=6&user_id=" + defaultNames[selectedIndex2] + "&com_user_id=" + userId + "&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.fetch(commentAlbumUrl, 13);
                        break;

                    case 25:
                        String commentFriendUrl = baseUrl + "screentype=6&user_id=" + groupTwoUserIds[selectedIndex2] + "&com_user_id=" + userId + "&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.fetch(commentFriendUrl, 13);
                        break;

                    case 26:
                        String commentUrl = baseUrl + "screentype=6&user_id=" + feedTitles[selectedIndex2] + "&com_user_id=" + userId + "&photo_id=" + followerNames[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.fetch(commentUrl, 13);
                        break;
                }

                break;

            case 44:
                String url44 = baseUrl +  "screentype=1&user_name=" + userName;
                photoPicker.fetch(url44, 17);

                break;
            case 52:

                photoPicker.fetch("http://203.0.113.10/service/get_base.aspx?geturlbase=1", 18);

                break;

        }
    }



   
}
