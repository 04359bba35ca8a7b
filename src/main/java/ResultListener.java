/**
 * Called back by DelayedCallback when its delay has passed.
 */
interface ResultListener {
	void onResult();
}
