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
	 * for the value. For example, key "a" with value "bc" becomes [1,'a',2,'b','c'].
	 */
	public void save()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		for (Enumeration e = m_hRecords.keys(); e.hasMoreElements(); )
		{
			String sKey = (String) e.nextElement();

			baos.write((byte) sKey.length());
			baos.write(sKey.getBytes(), 0, sKey.length());
			String sValue = (String) m_hRecords.get(sKey);

			baos.write((byte) sValue.length());
			baos.write(sValue.getBytes(), 0, sValue.length());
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
	 * Reverses the layout written by save, turning each byte into one char. It reads until the
	 * buffer is used up, and a later duplicate key replaces the earlier one.
	 */
	private boolean makeHashtable(byte[] Buffer)
	{
		boolean Result = true;
		int nPos = 0;
		int nEndPos = 0;

		while (nPos < Buffer.length)
		{
			byte nLen = Buffer[nPos++];
			nEndPos = nPos + nLen;
			StringBuffer sbKey = new StringBuffer();
			while (nPos < nEndPos)
				sbKey.append("" + (char) Buffer[nPos++]);

			nLen = Buffer[nPos++];
			nEndPos = nPos + nLen;
			StringBuffer sbData = new StringBuffer();
			while (nPos < nEndPos)
				sbData.append("" + (char) Buffer[nPos++]);

			m_hRecords.put(sbKey.toString(), sbData.toString());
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
		byte nNumRecords = (byte) -1;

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
