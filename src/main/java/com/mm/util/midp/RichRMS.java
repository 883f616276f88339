/*
 * Keeps string key/value pairs in memory and stores them all as one record in a MIDP record store.
 * openRichRMS opens or creates the store and, if it already holds a record, decodes it into the
 * table. After that, get and put work only on the table, and nothing reaches storage until save
 * writes the whole table back. Record id 1 is the only record ever read or written.
 */
package com.mm.util.midp;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RichRMS
{
	// PROPERTIES
	private Hashtable m_hRecords = new Hashtable();
	private RecordStore m_RecordStore;

	// CONSTRUCTORS
	private RichRMS(String sFileName) throws RecordStoreException
	{
		m_RecordStore = RecordStore.openRecordStore(sFileName, true);
	}

	// METHODS
	public void close()
	{
		try
		{
			m_RecordStore.closeRecordStore();
		}
		catch (RecordStoreNotOpenException rnoe) {}
		catch (RecordStoreException rse) {}
	}

	/**
	 * Writes each pair as a length byte followed by that many bytes, first for the key and then
	 * for the value. For example, key "a" with value "bc" becomes [1,'a',2,'b','c']. The length
	 * counts encoded bytes, read back unsigned, so a string may take up to 255 bytes.
	 */
	public void save()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		for (Enumeration e = m_hRecords.keys(); e.hasMoreElements(); )
		{
			String sKey = (String) e.nextElement();

			byte[] abtKey = sKey.getBytes();
			baos.write((byte) abtKey.length);
			baos.write(abtKey, 0, abtKey.length);
			String sValue = (String) m_hRecords.get(sKey);
			byte[] abtValue = sValue.getBytes();

			baos.write((byte) abtValue.length);
			baos.write(abtValue, 0, abtValue.length);
		}


		// An empty store gets a new record, which becomes id 1; otherwise record 1 is overwritten,
		// so the store never grows past one record.
		if (getNumRecords_RecordStore() == 0)
			addRecord_RecordStore(baos.toByteArray());
		else
			setRecord_RecordStore(baos.toByteArray());
	}

	private void setRecord_RecordStore(byte[] Buffer)
	{
		try
		{
			m_RecordStore.setRecord(1, Buffer, 0, Buffer.length);
		}
		catch (RecordStoreNotOpenException rnoe) {}
		catch (InvalidRecordIDException irie) {}
		catch (RecordStoreException rse) {}
	}

	private void addRecord_RecordStore(byte[] Buffer)
	{
		try
		{
			m_RecordStore.addRecord(Buffer, 0, Buffer.length);
		}
		catch (RecordStoreNotOpenException rnoe) {}
		catch (RecordStoreException rse) {}
	}

	public String get(String sKey)
	{
		return (String) m_hRecords.get(sKey);
	}

	public void put(String sKey, String sObject)
	{
		m_hRecords.put(sKey, sObject);
  	}

	/**
	 * Returns null when the store cannot be opened or its existing record cannot be read, so
	 * callers must check the result before use.
	 */
	public static RichRMS openRichRMS(String sFileName)
	{
		RichRMS oRichRMS = newRichRMS(sFileName);
		if (oRichRMS != null)
			if (oRichRMS.init() == false)
				oRichRMS = null;

		return oRichRMS;
  	}

	private boolean init()
	{
		boolean Result = true;
		// A count of -1 means the count could not be read; 0 leaves the table empty; 1 loads the
		// stored pairs.
		byte nNumRecords = getNumRecords_RecordStore();

		if (nNumRecords == -1)
			Result = false;

		if (nNumRecords == 1)
			Result = getRecord();

		return Result;
	}

	private boolean getRecord()
	{
		boolean Result = true;
		byte[] Buffer = getRecord_RecordStore();
		if (Buffer != null)
			Result = makeHashtable(Buffer);
		else
			Result = false;

		return Result;
	}

	/**
	 * Reverses the layout written by save, decoding the bytes as getBytes encoded them. It reads
	 * until the buffer is used up, and a later duplicate key replaces the earlier one.
	 */
	private boolean makeHashtable(byte[] Buffer)
	{
		boolean Result = true;
		int nPos = 0;
		int nEndPos = 0;

		while (nPos < Buffer.length)
		{
			int nLen = Buffer[nPos++] & 0xFF;
			nEndPos = nPos + nLen;
			String sKey = new String(Buffer, nPos, nLen);
			nPos = nEndPos;

			nLen = Buffer[nPos++] & 0xFF;
			nEndPos = nPos + nLen;
			String sData = new String(Buffer, nPos, nLen);
			nPos = nEndPos;

			m_hRecords.put(sKey, sData);
		}

		return Result;
	}

	private byte[] getRecord_RecordStore()
	{
		byte[] Buffer = null;
		try
		{
		  Buffer = m_RecordStore.getRecord(1);
		}
		catch (RecordStoreNotOpenException rnoe) {}
		catch (InvalidRecordIDException irie) {}
		catch (RecordStoreException rse) {}

		 return Buffer;
	}

	private byte getNumRecords_RecordStore()
	{
		// Stays -1 if the store is not open, which init treats as failure.
		byte nNumRecords = -1;

		try
		{
			nNumRecords = (byte) m_RecordStore.getNumRecords();
		}
		catch (RecordStoreNotOpenException rnoe) {}

		return nNumRecords;
	}

	private static RichRMS newRichRMS(String sFileName)
	{
		RichRMS Result = null;
		try
		{
			Result = new RichRMS(sFileName);
		}
		catch (RecordStoreException oExc) {}
		return Result;
	}
}
