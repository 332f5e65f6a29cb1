package com.priverix.system.service;

import com.priverix.feature.contact.SortRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmailSyncRegistry
{
	private HashSet seenIds = new HashSet();
	private HashSet removedIds = new HashSet();
	private HashSet changedIds = new HashSet();
	public List pendingAdds = new ArrayList();
	public List pendingDeletes = new ArrayList();

	public EmailSyncRegistry()
	{
		seenIds.clear();
		removedIds.clear();
		changedIds.clear();
		pendingAdds.clear();
		pendingDeletes.clear();
	}

	/**
	 * Null records are dropped. In syncEmailContacts, pendingAdds feed insertEmails and
	 * pendingDeletes feed deleteEmails.
	 */
	public void queueAdd(SortRecord record)
	{
		if (record != null) {
			pendingAdds.add(record);
		}
	}

	public void queueDelete(SortRecord record)
	{
		if (record != null) {
			pendingDeletes.add(record);
		}
	}
}
