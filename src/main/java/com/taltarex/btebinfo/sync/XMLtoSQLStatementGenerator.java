package com.taltarex.btebinfo.sync;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XMLtoSQLStatementGenerator parses xml data holding, per table, the column
 * names with their types and the row values, and inserts the rows into the
 * database with "INSERT OR IGNORE" statements.
 * 
 * 
 */
public class XMLtoSQLStatementGenerator {

	protected static XMLtoSQLStatementGenerator singleton;

	protected ArrayList<String> finalQuery = new ArrayList<String>();;
	PostMethod method;

	public XMLtoSQLStatementGenerator() {

	}

	/**
	 * Returns and instance of this Singleton class.
	 * 
	 * @return XMLtoSQLStatementGenerator instance.
	 */
	public static XMLtoSQLStatementGenerator getXMLtoSQLStatementGenerator() {
		try {
			if (singleton != null)
				return singleton;
			else {
				singleton = new XMLtoSQLStatementGenerator();
				return singleton;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses the xml data and inserts the rows of each table into the
	 * database.
	 * 
	 * @param response
	 * @return true if at least one table was processed without error
	 */
	public boolean parseXML(String response) throws SQLException {
		boolean retVal = false;
		try {
			String tableName = null;
			String[] columnNames = null;
			String[] dataTypes = null;
			String[] values = null;

			System.out.println("dataFileName :" + response);
			String fXmlFile = response;

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// external entities are never loaded
			dBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			InputSource is = new InputSource(new StringReader(fXmlFile));

			Document doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nList = doc.getElementsByTagName("Dataset");

			for (int temp = 0; temp < nList.getLength(); temp++) {
				SQLiteDatabase database = DatabaseConnectionFactory
						.getWritableDatabase();
				Node nodeTable = nList.item(temp);
				Element xmlTableName = (Element) nodeTable;
				// a dataset without ColumnDetails or Data gets no columns or rows of the previous one
				columnNames = null;
				dataTypes = null;
				values = new String[0];

				if (nodeTable.getNodeType() == Node.ELEMENT_NODE) {
					System.out.println("\nCurrent (DataSet) Element Name:"
							+ xmlTableName.getAttribute("id"));

					try {
						tableName = xmlTableName.getAttribute("id"); // table
																		// name
					} catch (Exception e) {
						e.getMessage();
						tableName = xmlTableName.getAttribute("id"); // table
																		// name
					}

					// used to get column detail [column name,column datatype]
					NodeList nodeListColumnDetails = xmlTableName
							.getElementsByTagName("ColumnDetails");

					for (int i = 0; i < nodeListColumnDetails.getLength(); i++) {
						Node nodeColumn = nodeListColumnDetails.item(i);
						Element elementColumnDetails = (Element) nodeColumn;
						NodeList nodeListColumnName = elementColumnDetails
								.getElementsByTagName("Column");
						columnNames = new String[nodeListColumnName.getLength()]; // for
																					// column
																					// name
						dataTypes = new String[nodeListColumnName.getLength()]; // for
																				// table
																				// data
																				// type

						for (int j = 0; j < nodeListColumnName.getLength(); j++) {

							Node nodeColumnName = nodeListColumnName.item(j);
							Element elementColumnName = (Element) nodeColumnName;
							columnNames[j] = elementColumnName
									.getAttribute("name"); // column name
							dataTypes[j] = elementColumnName.getAttribute("type"); // table
																					// data
																					// type
						}

					}
				}

				// used to get row values from the xml
				NodeList nodeListData = xmlTableName
						.getElementsByTagName("Data");
				for (int k = 0; k < nodeListData.getLength(); k++) {
					Node nodeData = nodeListData.item(k);
					Element elementColumnDetails = (Element) nodeData;
					NodeList nodeListRow = elementColumnDetails
							.getElementsByTagName("Row");
					values = new String[nodeListRow.getLength()]; // for row
																	// data
					for (int l = 0; l < nodeListRow.getLength(); l++) {
						Node nodeRow = nodeListRow.item(l);
						Element elementRow = (Element) nodeRow;
						values[l] = elementRow.getTextContent().trim();
					}
				}

				String qry = getQuery(tableName, columnNames);
				System.out.println("Current Table Name :" + tableName);
				
				SQLiteStatement statement = database.compileStatement(qry);
				
				for (String val : values) {

					String dataValues[] = new String[dataTypes.length];
					String ss[] = new String[dataTypes.length];
					String dv[] = val.split("»"); // splits from the
													// concatenate string
					for (int kk = 0; kk < dataTypes.length; kk++) {
						try {
							if (kk != ss.length) {
								dataValues[kk] = dv[kk].trim();
							} else
								dataValues[kk] = "";
						} catch (Exception e) {
							dataValues[kk] = "";
						}
					}
					if (!packQuery(statement, dataTypes, dataValues)) {
						throw new Exception(
								"Could not populate update - possible cause data error");
					}
					
					try {
						statement.execute();
					} catch (Exception ee) {
						try {
						System.out.println("Exception on exucuiting Batch :"+ee.getMessage());
						} catch(Exception e ) {
							
						}
					}
				}
				statement.close();
				retVal = true;
				DatabaseConnectionFactory.closeDatabase();
			} // End of for Loop
		} // End of try
		catch (SQLException ee) {
			System.out.println(ee.getMessage());
		} catch (Exception e) {
			System.out.println("Line 152 loop: e.getMessage() :" + e.getMessage());
			e.printStackTrace();
			retVal = false;
		} finally {
			DatabaseConnectionFactory.closeDatabase();
		}
		return retVal;
	}

	/**
	 * returns query format
	 * 
	 * @param tableName
	 * @param columnNames
	 * @return
	 */
	protected String getQuery(String tableName, String[] columnNames) {
		String colPart = "(";
		String valPart = "(";

		for (int i = 0; i < columnNames.length; i++) {
			if (i == 0) {
				colPart += quoteIdentifier(columnNames[i]);
				valPart += "?";
			} else {
				colPart += "," + quoteIdentifier(columnNames[i]);
				valPart += "," + "?";
			}
		}
		colPart += ")";
		valPart += ")";

		String query = "INSERT OR IGNORE INTO " + quoteIdentifier(tableName)
				+ " " + colPart + " VALUES " + valPart;
		return query;
	}

	/**
	 * Quotes an SQL identifier, doubling any embedded quote characters.
	 * 
	 * @param name
	 * @return the quoted identifier
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Binds each value as a string to the statement.
	 * 
	 * @param preparedstatement
	 * @param dataTypes
	 * @param values
	 * @return false if a value could not be bound
	 * @throws Exception
	 */
	protected boolean packQuery(SQLiteStatement preparedstatement,
			String[] dataTypes, String[] values) throws Exception {
		int count = 0;

		try {
			for (int i = 0; i < values.length; i++) {
				count = i + 1;
				preparedstatement.bindString(count, values[i]);
			}

			return true;
		} catch (Exception e) {
			System.out
					.println("packQuery - Exception encountered in value for index "
							+ (count - 1) + " " + values[count - 1]);
			e.printStackTrace();
		}
		return false;
	}
}
