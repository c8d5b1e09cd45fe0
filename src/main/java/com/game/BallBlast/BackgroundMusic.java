package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gamelt.qmgdjjzb2.mi.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    private  Context mContext=null;
    private float mLeftVolume;
    private float mRightVolume;
    private  MediaPlayer mBackgroundMediaPlayer;
    private  boolean mIsPaused = true;
    private String mCurrentPath;// it is relative to assets dir
    private static BackgroundMusic backgroundMusic=null;
    private boolean mHasBGM = true;

    public static BackgroundMusic getInstance(Context context)
    {
        if(backgroundMusic==null )
        {
            backgroundMusic = new BackgroundMusic(context);
            return backgroundMusic;
        }
        return backgroundMusic;
    }
    private BackgroundMusic(Context context){
        mContext = context;
        initData();
    }
    private  void initData(){
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{}, new byte[]{});
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        return view.getParent() != null;
    }
    private  MediaPlayer createMediaPlayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            String[] fileList = mContext.getAssets().list("");

            boolean isInAssets = false;
            for(String fileName : fileList) {
                if (fileName.equals(path)) {
                    isInAssets = true;
                    break;
                }
            }
            if (!isInAssets) {
                return null;
            }

            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume,mRightVolume);
        }
        catch (Exception e) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            e.getMessage();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }

        return mediaPlayer;
    }

    public void end() {

        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }
        initData();
    }
    /**
     * @brief indicates whether or not background music is playing
     * @return If background music is playing, return true.otherwise, return false. if mBackgroundMediaPlayer equals null, return false.
     */
    public boolean isBackgroundMusicPlaying(){
        return mBackgroundMediaPlayer == null ? false : mBackgroundMediaPlayer.isPlaying();
    }

    public void play(){
        playBackgroundMusic(StringFog.decrypt(new byte[]{}, new byte[]{}), true);
    }
    /**
     * @brief play background music.
     * @param path the path of background music file, it is relative to assets directory
     * @param isLoop whether the background music loop or not
     */
    public void playBackgroundMusic(final String path, boolean isLoop) {
        String bgMusicPath = path;
        if (path == null) {
            bgMusicPath = mCurrentPath;
        }

        if ( (mCurrentPath == null) || (mBackgroundMediaPlayer == null)) {
            mBackgroundMediaPlayer = createMediaPlayerFromAssets(bgMusicPath);
                mCurrentPath = bgMusicPath;
        } else {
            if (!mCurrentPath.equals(bgMusicPath)) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaPlayerFromAssets(bgMusicPath);
                mCurrentPath = bgMusicPath;
            }
        }

        if (mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }
    /**
     * @brief stop playing music
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
            mIsPaused = true;
        }
    }

    /**
     * @brief pause playing background music
     */
    public void pauseBackgroundMusic() {
        if ( (mBackgroundMediaPlayer != null) && (mBackgroundMediaPlayer.isPlaying()) ) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    /**
     * @brief resume playing background music
     */
    public void resumeBackgroundMusic() {
        if ( (mBackgroundMediaPlayer != null) && (mIsPaused == true) ) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }
    /**
     * @brief rewind background music
     * 利用已保存的音频从零开始播放
     */
    public void rewindBackgroundMusic() {
        if ( mBackgroundMediaPlayer != null && mIsPaused == true) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * @brief To query whether background music is paused or not
     *
     * @return true is paused, otherwise is not paused
     */
    public boolean isPaused(){
        return mIsPaused;
    }
    /**
     * @brief get the volume of background music
     */
    public float getBackgroundVolume() {
        if (mBackgroundMediaPlayer != null) {
            return (mLeftVolume + mRightVolume) / 2;
        }
        return 0.0f;
    }
    /**
     * @brief set the volume of background music
     * @param volume the volume for both channels
     */
    public void setBackgroundVolume(float volume) {
        mLeftVolume = mRightVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

}
