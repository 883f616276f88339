/*
 * Keeps string key-value pairs in a Hashtable and persists them all as one RMS record. open
 * creates or opens the store and loads record 1, get and put touch only the in-memory table, and
 * save serializes the table and adds or overwrites that record. Nothing reaches the store until
 * save, so save must come before close.
 */
package com.mm.common.util;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 描述：这是一个RMS唯一记录集存储数据类 所有数据在这个类中将被作为一条记录存储
 */
public class RecordStorage {
	/** 保存数据的哈希表 */
	private Hashtable data;

	/** RMS记录集存储器 */
	private RecordStore store;

	private RecordStorage(String recordStoreName) throws RecordStoreException {
		data = new Hashtable();
		// Passing true creates the store if it does not exist yet.
		store = RecordStore.openRecordStore(recordStoreName, true);
	}

	/** 关闭RMS连接 */
	public void close() {
		try {
			this.store.closeRecordStore();
		} catch (RecordStoreNotOpenException localRecordStoreNotOpenException) {
		} catch (RecordStoreException localRecordStoreException) {
		}
	}

	/** 将哈希表中的全部数据写回唯一记录中，每个key和value写为一个长度字节加其编码后的字节 */
	public void save() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String key;
		byte[] bytes;
		// Each entry is written as key length byte, key bytes, value length byte, then the value
		// bytes in the for-update clause after the body; key "a" with value "xy" gives 1, 'a', 2,
		// 'x', 'y'.
		for (Enumeration enumeration = this.data.keys(); enumeration.hasMoreElements(); baos
		        .write(bytes, 0, bytes.length)) {
			key = (String) enumeration.nextElement();
			bytes = key.getBytes();
			baos.write((byte) bytes.length);
			baos.write(bytes, 0, bytes.length);

			bytes = ((String) this.data.get(key)).getBytes();
			baos.write((byte) bytes.length);
		}
		// An empty store gets a new record; otherwise record ID 1 is overwritten. Store errors are
		// caught and ignored, so save returns normally either way.
		if (recordCount() == 0) {
			addRecord(baos.toByteArray());
			return;
		}
		updateRecord(baos.toByteArray());
	}

	/** 更新记录，即将这个RMS存储器中全部纪录存储到唯一记录中 */
	private void updateRecord(byte[] aData) {
		try {
			this.store.setRecord(1, aData, 0, aData.length);
		} catch (RecordStoreNotOpenException localRecordStoreNotOpenException) {
		} catch (InvalidRecordIDException localInvalidRecordIDException) {
		} catch (RecordStoreException localRecordStoreException) {
		}
	}

	/** 将byte数组添加到RMS唯一记录中 */
	private void addRecord(byte[] aData) {
		try {
			this.store.addRecord(aData, 0, aData.length);
		} catch (RecordStoreNotOpenException localRecordStoreNotOpenException) {
		} catch (RecordStoreException localRecordStoreException) {
		}
	}

	/** 根据key返回值，如果不存在，返回null */
	public String get(String key) {
		return (String) this.data.get(key);
	}

	/** 存放一对key-value(被存放在哈希表中，由RecordStorage的save（）方法最终保存到RMS中) */
	public void put(String key, String value) {
		this.data.put(key, value);
	}

	/** 打开指定名称的RMS存储器并加载数据，失败时返回null */
	public static RecordStorage open(String recordStoreName) {
		RecordStorage storage = createStorage(recordStoreName);
		// A store that opens but cannot be loaded also yields null, so callers need only one null
		// check.
		if ((storage != null) && (!storage.load())) {
			storage = null;
		}
		return storage;
	}

	/* **************** 下面的代码是一些私有方法和静态方法 ************** */

	/** 将存储在唯一记录中全部数据加载出来，并放到哈希表中 */
	private boolean load() {
		boolean success = true;
		// -1 means the count failed; 0 leaves the table empty and still succeeds; only a count of
		// exactly 1 parses the record.
		byte records = recordCount();
		if (records == -1) {
			success = false;
		} else if (records == 1) {
			success = loadData();
		}
		return success;
	}

	/** 读取记录集，放到哈希表中 */
	private boolean loadData() {
		byte[] bytes = readRecord();
		if (bytes != null) {
			return parseData(bytes);
		}
		return false;
	}

	/**
	 * 按save的格式（无符号长度字节后接编码后的字节）将bytes还原为key和value， 放入到hashtab中
	 * 
	 * @param bytes
	 */
	private boolean parseData(byte[] bytes) {
		int i = 0;
		while (i < bytes.length) {
			// Each length byte is masked with 0xFF so lengths 128 to 255 are not read as negative.
			int j = bytes[(i++)] & 0xFF;
			String key = new String(bytes, i, j);
			i += j;
			j = bytes[(i++)] & 0xFF;
			this.data.put(key, new String(bytes, i, j));
			i += j;
		}
		return true;
	}

	/** 读取唯一条记录 */
	private byte[] readRecord() {
		byte[] bytes = null;
		try {
			bytes = this.store.getRecord(1);
		} catch (RecordStoreNotOpenException localRecordStoreNotOpenException) {
		} catch (InvalidRecordIDException localInvalidRecordIDException) {
		} catch (RecordStoreException localRecordStoreException) {
		}
		return bytes;
	}

	/** 取得RMS记录数，失败时返回-1 */
	private byte recordCount() {
		byte count = -1;
		try {
			// -1 is returned only when the store is not open.
			count = (byte) this.store.getNumRecords();
		} catch (RecordStoreNotOpenException localRecordStoreNotOpenException) {
		}
		return count;
	}

	/** 根据指定存储空间的标记创建一个RMS记录存储器 */
	private static RecordStorage createStorage(String recordStoreName) {
		RecordStorage storage = null;
		try {
			storage = new RecordStorage(recordStoreName);
		} catch (RecordStoreException localRecordStoreException) {
		}
		return storage;
	}
}
