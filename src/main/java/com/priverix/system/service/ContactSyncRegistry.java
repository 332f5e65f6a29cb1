package com.priverix.system.service;

import com.priverix.feature.contact.IndexRecord;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncRegistry
{
	public List pendingAdds = new ArrayList();
	public List pendingDeletes = new ArrayList();
	
	/**
	 * Null records are dropped. syncPhoneContacts inserts pendingAdds and deletes pendingDeletes
	 * by id.
	 */
	public void queueAdd(IndexRecord record)
	{
		if (record != null) {
			pendingAdds.add(record);
		}
	}
	
	public void queueDelete(IndexRecord record)
	{
		if (record != null) {
			pendingDeletes.add(record);
		}
	}
}
