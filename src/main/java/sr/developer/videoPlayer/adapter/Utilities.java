package sr.developer.videoPlayer.adapter;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Time and progress conversions used by the video list adapters; no state is kept between calls.
 */
public class Utilities {

	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// Example: 3,725,000 ms is 1 h 2 min 5 s, shown as "1:02:05"; 125,000 ms is shown as
		// "2:05".
		int minutes = (int)(milliseconds % (1000*60*60) / (1000*60));
		int seconds = (int) ((milliseconds % (1000*60*60) % (1000*60) / 1000));
		// Add hours if there
		if(hours > 0){
			finalTimerString = hours + ":";
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){ 
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}

		String minute = "" + minutes;

		// Minutes are zero-padded only when an hour part comes before them.
		if(finalTimerString.length() > 0) {
			if(minutes < 10 ){
				minute = "0" + minutes;
			}else{
				minute = "" + minutes;
			}
		}
		finalTimerString = finalTimerString + minute + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;

		// Both values are cut to whole seconds before dividing: 30,500 of 120,000 ms gives 30/120,
		// which is 25.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * @param progress -
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// The total is cut to whole seconds first, so the result is a multiple of 1000: progress
		// 25 of 125,400 ms gives 31, which returns 31,000.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}

        // Get Resource Id
    public static int getResourceFromAttribute(final Context context,
                                               final int attribute) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                new int[]{attribute});
        // The default 0 is returned when the theme does not resolve the attribute to a resource;
        // recycle must come after the read.
        final int attributeResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return attributeResourceId;
    }
}
