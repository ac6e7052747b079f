package com.evrotia.core.async;

import com.evrotia.core.frame.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Used by a manager for storing and accessing receivers.</BR></BR>
 * 
 * 
 */
class ReceiverRegistry implements Disposable {
	/** The map used for id receivers. */
	private ConcurrentHashMap receiversById;
	/** The map used for Key receivers. */
	private ConcurrentHashMap receiversByKey;

	/**
	 * Create a empty {@link ReceiverRegistry}.
	 */
	ReceiverRegistry() {
		// ConcurrentHashMap rejects null keys and values. The add and remove methods return early
		// on a null receiver for this reason.
		receiversById = new ConcurrentHashMap();
		receiversByKey = new ConcurrentHashMap();
	}

	/**
	 * Find a receiver with the given key and id.
	 * 
	 * @param key The message key.
	 * @param id The id of receiver to find.
	 * @return Receiver with the given key and id. Null if not found.
	 */
	Receiver findReceiver(int key, int id) {
		// The id map is searched first, so a receiver stored by id hides one with the same id in
		// the key's list.
		Receiver receiver = (Receiver) receiversById.get(new Integer(id));

		if (receiver == null) {
			receiver = findById(id, (List) receiversByKey.get(new Integer(key)));
		}
		return receiver;
	}

	/**
	 * Find a receiver with the a given id in a List.
	 * 
	 * @param id The id to compare to.
	 * @param receivers The receivers to check.
	 * @return Receiver with the given id or null if no receiver could be found.
	 */
	private static synchronized Receiver findById(int id, List receivers) {
		// Static synchronized locks the class, not the registry. The first match in list order
		// wins.
		if (receivers != null) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				Receiver receiver = (Receiver) receivers.get(i);
				if ((receiver != null) && (receiver.getId() == id)) {
					return receiver;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Get the receivers with the given key.
	 * 
	 * @param key The key to match.
	 * @return the receivers stored by id and under the given key, never null.
	 */
	synchronized List getReceivers(int key) {
		// Merge receivers with defined id and key
		return mergeReceivers(receiversById.values(), (List) receiversByKey.get(new Integer(key)));
	}

	/**
	 * Get the receivers with a given key, the given ids first.
	 * 
	 * @param key The key to match.
	 * @param receiverIds The ids of receivers to put first, in order.
	 * @return the receivers stored by id and under the given key, never null.
	 */
	synchronized List getOrderedReceivers(int key, int[] receiverIds) {
		// Merge receivers with defined id and key
		List receivers = mergeReceivers(receiversById.values(), (List) receiversByKey.get(new Integer(key)));

		// Reorder so that receivers in defined order show up first
		if ((receiverIds != null) && (receiverIds.length >= 0)) {
			// Each listed id moves its first matching receiver to the next leading slot; ids with
			// no match are skipped. Example: [A(1), B(2), C(3)] with ids {3, 1} becomes [C, A, B].
			int insertIndex = 0;
			int idsLength = receiverIds.length;

			for (int id = 0; id < idsLength; id++) {
				int receiversSize = receivers.size();
				for (int r = 0; r < receiversSize; r++) {
					Receiver receiver = (Receiver) receivers.get(r);
					if (receiver.getId() == receiverIds[id]) {
						receivers.remove(receiver);
						receivers.add(insertIndex, receiver);
						insertIndex++;
						break;
					}
				}
			}
		}

		return receivers;
	}

	/**
	 * Merge the receivers in a Collection and a List, duplicates are added
	 * only once.
	 * 
	 * @param receiverCollection A Collection of receivers to merge.
	 * @param receiverList A List of receivers to merge.
	 * @return A List with no duplicates contianing the receivers in the given
	 *         sources.
	 */
	private static List mergeReceivers(Collection receiverCollection, List receiverList) {
		// Merge receivers with defined id and key
		List receivers = new ArrayList();
		// Key receivers come first, then id receivers not already present, in the map's
		// unspecified iteration order. contains() uses equals.
		if (receiverList != null) {
			receivers.addAll(receiverList);
		}
		if (receiverCollection != null) {
			Iterator i = receiverCollection.iterator();
			while (i.hasNext()) {
				Object receiver = i.next();
				if (!receivers.contains(receiver)) {
					receivers.add(receiver);
				}
			}
		}
		return receivers;
	}

	/**
	 * Add a receiver with the given key. If the key is not greater then
	 * -1, the receiver is stored by its id instead.
	 * 
	 * @param receiver Receiver
	 * @param key The message key.
	 * @return true if the receiver was added to a list already stored under
	 *         the key, otherwise false.
	 */
	synchronized boolean addReceiverAt(Receiver receiver, int key) {
		boolean result = false;
		if (receiver != null) {
			// Keys of 0 or more select the key lists; any negative key stores by id.
			if (key > -1) {
				// Use key to store receiver
				Integer keyObj = new Integer(key);
				if (receiversByKey.containsKey(keyObj)) {
					List receiverList = (List) receiversByKey.get(keyObj);
					if (receiverList == null) {
						receiverList = new ArrayList();
					}
					result = receiverList.add(receiver);
				} else {
					List receiverList = new ArrayList();
					receiverList.add(receiver);
					// The first receiver for a key creates its list. put returns null for a new
					// key, so the result stays false, as documented.
					Object keyResult = receiversByKey.put(keyObj, receiverList);
					if (keyResult != null) {
						result = true;
					}
				}
			} else {
				// Use id to store receiver
				Integer idObj = new Integer(receiver.getId());
				// Replaces any receiver already stored under this id.
				receiversById.put(idObj, receiver);
			}

		}
		return result;
	}

	/**
	 * Remove a receiver with a given key. If the key is not greater then
	 * -1, the receiver is removed by its id instead.
	 * 
	 * @param receiver Receiver
	 * @param key The message key.
	 * @return true if the receiver is removed, otherwise false.
	 */
	synchronized boolean removeReceiverAt(Receiver receiver, int key) {
		boolean isRemoved = false;

		if (receiver != null) {
			if (key > -1) {
				Integer keyObj = new Integer(key);
				List receiverList = (List) receiversByKey.get(keyObj);
				if (receiverList != null) {
					isRemoved = receiverList.remove(receiver);
					// Get rid of empty key list
					if (receiverList.size() == 0) {
						receiversByKey.remove(keyObj);
					}
				} else {
					isRemoved = false;
				}
			} else {
				Integer id = new Integer(receiver.getId());
				// Removal goes by id alone, whichever receiver currently holds that id.
				if (receiversById.remove(id) != null) {
					isRemoved = true;
				}
			}
		}
		return isRemoved;
	}

	/**
	 * Add a receiver using its id.
	 * 
	 * @param receiver Receiver
	 * @return the result of {@link #addReceiverAt(Receiver, int)}.
	 */
	synchronized boolean addReceiver(Receiver receiver) {
		return addReceiverAt(receiver, -1);
	}

	/**
	 * Remove a receiver using its id.
	 * 
	 * @param receiver Receiver
	 * @return true if the receiver is removed, otherwise false.
	 */
	synchronized boolean removeReceiver(Receiver receiver) {
		return removeReceiverAt(receiver, -1);
	}

	@Override
	public void dispose() {
		receiversById.clear();
		receiversByKey.clear();

		// Any later call on this registry throws NullPointerException. The manager nulls its
		// reference and checks destroyed first.
		receiversById = null;
		receiversByKey = null;
	}
}
