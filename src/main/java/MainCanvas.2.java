import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Canvas that drives the screens. screenState is static, so every instance shares one current
 * screen number, and key releases are dispatched on it.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {

	private int pageStart;
	private int pageEnd;
	private int browseScreen;
	private int returnScreen;
	private int pendingScreen;
	static int screenState = 1;
	boolean busy = false;
	private boolean firePressed = false;
	private boolean rightPressed = false;
	private boolean leftPressed = false;
	private boolean imageUploading = false;
	private boolean userScoreLoaded = false;
	private boolean returnToUploads = false;
	private boolean ignoreRelease = false;
	private boolean libraryOpened = false;
	boolean dirty = false;
	boolean ignoreNextInput = false;
	private int itemCount;
	private int pageCount;
	private int currentPage = 1;
	private int scrollOffset = 0;
	private boolean loggedIn;
	private boolean allowDeletion = false;
	private Form form;
	private String storedLogin = null;
	int selectedIndex = 0;
	private String statusMessage;
	private boolean confirmPending = false;
	private int gridOffsetX = 0;
	private int visibleRows = 4;
	private int selectionX;
	private int lastSelectionX;
	private int selectionY;
	private int lastSelectionY;
	private int cursorX = -20;
	private int cursorY = 190;
	private int cursorX_t = 151;
	private int cursorY_t = 84;
	static MIDlet midlet;
	private RecordStore recordStore = null;
	private boolean backKeyPressed = false;
	private boolean actionKeyPressed = false;
	private boolean backPressed = false;
	private boolean ignoreInput = false;
	private PhotoPicker photoPicker;
	PhotoEffectCanvas carousel;
	private int savedIndex;
	private int listType = 0;
	private int shownIndex;
	ErrorReporter appLauncher;
	private boolean backHandled;
	private boolean actionTapped;
	private int loadedCount;
	private int remoteCount;
	private int commentScroll;
	private int choiceIndex;
	private boolean leftHeld;
	private boolean rightHeld;
	private boolean upHeld;
	private boolean downHeld;
	private boolean actionHeld;
	private boolean backHeld;

	/**
	 * Handles a key release for the current screen. Soft keys are compared by key code through
	 * DeviceKeys; arrows and FIRE are compared by game action.
	 */
	public final void keyReleased(int keyCode) {
		// Game action codes follow Canvas: 2 is LEFT, 5 is RIGHT, 8 is FIRE.
		int gameAction = getGameAction(keyCode);
		// Every press and hold flag is cleared first, so any release ends them all, whichever key
		// it was. A branch below that sets a flag, like imageUploading, overrides this.
		leftHeld = false;
		rightHeld = false;
		upHeld = false;
		downHeld = false;
		backKeyPressed = false;
		actionKeyPressed = false;
		firePressed = false;
		ignoreInput = false;
		backPressed = false;
		ignoreRelease = false;
		userScoreLoaded = false;
		backHeld = false;
		actionHeld = false;
		rightPressed = false;
		leftPressed = false;
		imageUploading = false;
		// Labelled so the listType switch in case 41 can leave the outer switch directly with
		// break dispatch.
		dispatch: switch (screenState) {
		// Releases here do nothing beyond the flag reset above.
		case 2:
			return;

		case 3:
			if (gameAction == 8) {
				try {
					firePressed = false;
					// An empty store means no login has been saved yet.
					if (recordStore.getNumRecords() == 0) {
						showRegistrationForm();
					} else {
						// Record IDs start at 1, so this is the first record added; its bytes are
						// decoded with the platform default encoding.
						byte[] body = recordStore.getRecord(1);
						storedLogin = new String(body, 0, body.length);
						dispatchAction(1, "");
					}
				} catch (RecordStoreNotOpenException recordstorenotopenexception) {
					recordstorenotopenexception.printStackTrace();
				} catch (InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				} catch (RecordStoreException recordstoreexception) {
					recordstoreexception.printStackTrace();
				}
			}
			if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				screenState = 7;
				return;
			}
			break;

		case 4:
			if (keyCode == DeviceKeys.backKey(this)) {
				actionKeyPressed = false;
				busy = false;
				// The picker is flagged for reload before going back to screen 3.
				photoPicker.needsReload = true;
				screenState = 3;
				return;
			}
			break;

		case 5:
			handleKeyRelease(screenState, gameAction);
			return;

		case 6:
			if (gameAction == 8) {
				firePressed = false;
				screenState = 8;
				return;
			}
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 5;
				return;
			}
			break;

		case 7:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				ErrorReporter.launch(midlet, appLauncher);
				return;
			}
			if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				if (!loggedIn) {
					screenState = 3;
					return;
				}
				screenState = 5;
				return;
			}
			break;

		case 8:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 5;
			}
			// handleKeyRelease gets the state just set above, so after the action key the release
			// is handled as screen 5.
			handleKeyRelease(screenState, gameAction);
			return;

		// Any key release leaves this screen; returnToUploads decides the target.
		case 12:
			actionKeyPressed = false;
			if (!returnToUploads) {
				screenState = 5;
				return;
			}
			screenState = 34;
			return;

		// List screens: the soft keys page through the items four at a time.
		case 13:
			if (itemCount > 4) {
				// Paging is refused while remote items exist and the loaded count is not a whole
				// number of four-item pages.
				if (loadedCount % 4 != 0 && remoteCount != 0) {
					break;
				}
				// With remote items, forward fetching stops at page 3; from there only the
				// step-back branch below can act.
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					// keyCode is overwritten so the gridOffsetX == 4 check below does not also
					// treat this same release as the action key. Stepping back can leave
					// gridOffsetX at 4.
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					// pageEnd always comes out equal to the old gridOffsetX. For example,
					// gridOffsetX 8 and visibleRows 12 give pageStart 4 and pageEnd 8, a four-item
					// window one page back.
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 13;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(9, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (loadedCount == itemCount) {
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 13;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(9, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		// Same paging as screen 13, fetching with action 15 and reloading with action 10.
		case 16:
			if (itemCount > 4) {
				if (loadedCount % 4 != 0 && remoteCount != 0) {
					break;
				}
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 16;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					selectionX = 80;
					selectionY = 52;
					lastSelectionX = 80;
					lastSelectionY = 52;
					resetBrowseState();
					dispatchAction(10, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (loadedCount == itemCount) {
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						gridOffsetX += 4;
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 16;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(10, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		case 17:
			// Forward paging only runs while the current page is not the last one.
			if (pageCount > 1 && currentPage != pageCount && keyCode == DeviceKeys.backKey(this)) {
				selectionX = 80;
				selectionY = 52;
				lastSelectionX = 80;
				lastSelectionY = 52;
				currentPage++;
				rightPressed = false;
				pageStart += 4;
				if (visibleRows < itemCount) {
					if (itemCount - visibleRows < 4) {
						// The last page may be short. With itemCount 10, visibleRows 8 and
						// pageStart moved to 8, pageEnd becomes 8 + 10 - 8 = 10.
						pageEnd = pageStart + itemCount - visibleRows;
					} else {
						pageEnd += 4;
					}
				}
				// gridOffsetX has to follow pageStart, because the step-back below derives its
				// window from gridOffsetX.
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
			}
			// A pageStart of 0 is the first page, so there is nothing to step back to.
			if (pageStart != 0 && keyCode == DeviceKeys.actionKey(this)) {
				pageStart = gridOffsetX - 4;
				pageEnd = visibleRows - (visibleRows - gridOffsetX);
				currentPage--;
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
				leftPressed = false;
				screenState = 17;
			}
			handleKeyRelease(screenState, gameAction);
			return;

		// Same paging as screen 13, fetching with action 18 and reloading with action 11.
		case 19:
			if (itemCount > 4) {
				if (loadedCount % 4 != 0 && remoteCount != 0) {
					break;
				}
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 19;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(11, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (loadedCount == itemCount) {
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 19;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(11, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		// Same paging as screen 13, fetching with action 22 and reloading with action 20.
		case 21:
			if (itemCount > 4) {
				if (loadedCount % 4 != 0 && remoteCount != 0) {
					break;
				}
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 21;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(20, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (loadedCount == itemCount) {
				if (pageCount > 1 && remoteCount != 0 && currentPage != 3) {
					if (keyCode == DeviceKeys.backKey(this)) {
						selectionX = 80;
						selectionY = 52;
						lastSelectionX = 80;
						lastSelectionY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						rightPressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remoteCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remoteCount == 0) && keyCode == DeviceKeys.actionKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					browseScreen = 21;
					screenState = 17;
					leftPressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == DeviceKeys.actionKey(this)) {
					resetBrowseState();
					dispatchAction(20, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		case 29:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				// Both scroll positions are reset before going back to returnScreen.
				scrollOffset = 0;
				commentScroll = 0;
				shownIndex = savedIndex;
				screenState = returnScreen;
			} else if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				backKeyPressed = false;
				dispatchAction(38, "");
			}
			handleKeyRelease(screenState, gameAction);
			return;

		case 31:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				if (libraryOpened) {
					dispatchAction(32, "");
					libraryOpened = false;
					return;
				}
				if (allowDeletion) {
					// Only a "Deleted Successfully" status with allowDeletion set reloads list 20;
					// every other outcome goes to screen 29.
					if (statusMessage.compareTo("Commented Successfully") == 0) {
						screenState = 29;
						return;
					}
					if (statusMessage.compareTo("Deleted Successfully") == 0) {
						resetBrowseState();
						returnToUploads = false;
						dispatchAction(20, "");
						confirmPending = false;
						return;
					}
					screenState = 29;
					return;
				}
				if (statusMessage.compareTo("Commented Successfully") == 0) {
					screenState = 29;
					return;
				}
				screenState = 29;
				return;
			}
			break;

		case 34:
			handleKeyRelease(screenState, gameAction);
			return;

		case 39:
			if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				showInputForm();
			}
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 29;
			}
			// RIGHT selects choice 2 and LEFT selects choice 1.
			if (gameAction == 5) {
				rightPressed = false;
				choiceIndex = 2;
			}
			if (gameAction == 2) {
				leftPressed = false;
				choiceIndex = 1;
			}
			break;

		case 41:
			if (keyCode == DeviceKeys.backKey(this)) {
				actionKeyPressed = false;
				busy = false;
				photoPicker.needsReload = true;
				screenState = 7;
			}
			if (keyCode == DeviceKeys.actionKey(this)) {
				backKeyPressed = false;
				switch (listType) {
				case 1:
					dispatchAction(1, "");
					break dispatch;
				case 2:
					dispatchAction(10, "");
					break dispatch;
				case 3:
					dispatchAction(11, "");
					break dispatch;
				case 4:
					dispatchAction(9, "");
					break dispatch;
				case 5:
					dispatchAction(20, "");
					break dispatch;
				case 6:
					// These two list types record the return and follow-on screens before
					// dispatching action 23.
					returnScreen = 16;
					pendingScreen = 26;
					dispatchAction(23, "");
					// Set after the reset at the top of the method, so it stays true once this
					// release returns.
					imageUploading = true;
					break dispatch;
				case 7:
					returnScreen = 19;
					pendingScreen = 27;
					dispatchAction(23, "");
					imageUploading = true;
					break;
				default:
					break;
				}
				return;
			}
			break;

		case 42:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 5;
				return;
			}
			break;

		case 43:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				dirty = false;
				screenState = 5;
				return;
			}
			break;

		case 45:
			if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				backHandled = true;
				// Back only loads the login when actionTapped is already set. backHandled then
				// makes the next action release stay on this screen and just clear the flag.
				if (actionTapped) {
					try {
						backKeyPressed = false;
						if (recordStore.getNumRecords() == 0) {
							screenState = 3;
						} else {
							byte[] body = recordStore.getRecord(1);
							storedLogin = new String(body, 0, body.length);
							photoPicker.needsReload = false;
							dispatchAction(1, "");
						}
					} catch (RecordStoreException recordstoreexception) {
						recordstoreexception.printStackTrace();
					}
					actionTapped = false;
				}
			}
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				// actionTapped is cleared before the check, so a later back release does nothing
				// until it is set again.
				actionTapped = false;
				// With no earlier back release, action loads the stored login; an empty store
				// falls back to screen 3.
				if (!backHandled) {
					try {
						backKeyPressed = false;
						if (recordStore.getNumRecords() == 0) {
							screenState = 3;
							break;
						}
						byte[] body = recordStore.getRecord(1);
						storedLogin = new String(body, 0, body.length);
						photoPicker.needsReload = false;
						dispatchAction(1, "");
						return;
					} catch (RecordStoreException recordstoreexception) {
						recordstoreexception.printStackTrace();
						return;
					}
				}
				screenState = 45;
				backHandled = false;
				return;
			}
			break;

		case 46:
			leftHeld = false;
			rightHeld = false;
			upHeld = false;
			downHeld = false;
			if (gameAction == 5) {
				selectedIndex++;
				cursorX += 25;
				// Slots sit 25 pixels apart. Index 11 is at -20 + 11 * 25 = 255, and the next step
				// to 280 wraps back to -20.
				if (cursorX > 275) {
					cursorX = -20;
				}
				// Past the last effect, the index and the cursor both go back to the first slot.
				if (selectedIndex > carousel.effectCount) {
					selectedIndex = 0;
					cursorX = -20;
				}
				carousel.applyEffect();
				repaint();
			} else if (gameAction == 2) {
				leftHeld = false;
				selectedIndex--;
				cursorX -= 25;
				if (cursorX < -20) {
					cursorX = 255;
				}
				// Wrapping left lands on index 11, the slot at x 255.
				if (selectedIndex < 0) {
					selectedIndex = 11;
					cursorX = 255;
				}
				carousel.applyEffect();
			} else if (keyCode == DeviceKeys.actionKey(this)) {
				actionHeld = false;
				screenState = 49;
			} else if (keyCode == DeviceKeys.backKey(this)) {
				backHeld = false;
				cursorX = -20;
				cursorY = 190;
				screenState = 5;
			} else if (gameAction == 8) {
				actionHeld = false;
				screenState = 49;
				cursorX = -20;
				cursorY = 190;
			}
			// Every release on this screen clears ignoreNextInput, whichever key it was.
			ignoreNextInput = false;
			return;

		case 49:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 46;
				return;
			}
			if (keyCode == DeviceKeys.backKey(this)) {
				backKeyPressed = false;
				screenState = 7;
				return;
			}
			if (gameAction == 8) {
				// FIRE is replayed as a tap at the fixed point cursorX_t, cursorY_t, initialised
				// to 151, 84.
				pointerReleased(cursorX_t, cursorY_t);
				return;
			}
			break;

		case 50:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 49;
				return;
			}
			break;

		case 51:
			if (keyCode == DeviceKeys.actionKey(this)) {
				actionKeyPressed = false;
				screenState = 49;
				return;
			}
			break;

		default:
			break;
		}
	}
}
