/*
 * Renders an IData as tab-separated rows of key, value and value class, recursing into nested
 * IData, Values and the IData elements of arrays with one more tab of indent per level. The two
 * debug overloads print the text to standard error and toString returns it; all three build it
 * through append, which writes into a caller-supplied StringBuilder and returns that same builder.
 */
package com.wm.isextdc;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Values;

public class IDataLister {
	
	private final static String INDENT = "\t";
	
	public static void debug(IData aIData) {
		debug(aIData, "");
	}
	
	public static void debug(IData aIData, String indent ) {
		StringBuilder sb = new StringBuilder();
		append(aIData, indent, sb);
		System.err.println(sb.toString());
	}
	
	public static String toString(IData aIData) {
		StringBuilder sb = new StringBuilder();
		append(aIData, "", sb);
		return sb.toString();
	}
		
	/**
	 * Every call, nested ones included, first adds the fixed marker line. The column header is
	 * written only when the cursor has data; otherwise one " empty cursor" line is written. Nested
	 * values reuse the same builder, so a child's rows follow directly after its parent's row.
	 */
	public static StringBuilder append(IData aIData, String indent, StringBuilder sb ) {
		sb.append("v.may20 6:48\n");
		IDataCursor cursor = aIData.getCursor();
		Object cursorValue = null;
		if (cursor != null && cursor.hasMoreData()) {
			sb.append(indent);
			sb.append("key");
			sb.append("\tval");
			sb.append("\tclass\n");
			sb.append(indent);
			sb.append("----");
			sb.append("\t----");
			sb.append("\t-----\n");
			while (cursor.next()) {
				cursorValue = cursor.getValue();
				sb.append(indent);
				sb.append(cursor.getKey());
				// An array shows its class and length instead of its contents, e.g. a
				// three-element IData[] prints "IData[] len=3", and its elements are listed
				// further down.
				if (cursorValue instanceof Object[]) {
					Object[] vals = (Object[])cursorValue;
					sb.append("\t" + cursorValue.getClass().getSimpleName() + " len=" + vals.length);
				} else {
					sb.append("\t" + cursorValue);
				}
				sb.append("\t");
				if (cursorValue != null) {
					sb.append(cursorValue.getClass().getSimpleName());
				} else {
					sb.append("null");					
				}
				sb.append("\n");
				if ( cursorValue instanceof String) {
					// done
				} else if ( cursorValue instanceof IData) {
					sb.append(indent + "<IData>");
					append((IData)cursorValue, indent + INDENT, sb);					
				} else if ( cursorValue instanceof Values) {
					sb.append(indent + "<Values>");
					append(((Values)cursorValue).getIData(), indent + INDENT, sb);					
				} else if ( cursorValue instanceof Object[]) {
					try {
						Object[] vals = (Object[])cursorValue;
						sb.append(indent + " <Object[len=" + vals.length + "]>");
						for (int i = 0; i < vals.length; i++) {
							if ( vals[i] instanceof IData) {
								sb.append(indent + "<Object[#"+i+"]>");
								append((IData)vals[i], indent + INDENT, sb);

							} else {
								// An element that is not IData is printed with toString; a null
								// element prints "null" as its value and class.
								sb.append(indent + vals[i]  + " class: " + (vals[i] == null ? "null" : vals[i].getClass().getSimpleName()));
							}
							sb.append("\n");
						}
					} catch (Exception e) {
						sb.append(e.getMessage() + "\n" + java.util.Arrays.toString(e.getStackTrace()) + "\n");
					}

					
				} else {
					// done
				}
			}
		} else {
			sb.append(indent + " empty cursor" + "\n");
		}
		// The cursor opened by this call is destroyed here, after its nested values have been
		// rendered.
		if (cursor != null) {
			cursor.destroy();
		}
		return sb;
	}


	

}
