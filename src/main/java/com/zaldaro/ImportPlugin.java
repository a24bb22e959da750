/*
 * Imports rows of a delimited text file into Cumulus catalogs, and offers a preprocessing pass
 * that turns a folder of multi-line text files into such rows. A constructor or startCumulus opens
 * a session and server connection from the Host, User, Password, Write and serial fields. doImport
 * resolves the file and separator and hands them to processFile. processFile reads the first line
 * as a header of field names and markers, finds records for each row by ID or by field search,
 * then runs the row's instruction or writes each column through setFieldValue, which uses
 * getFieldListID and the category-path helpers. Errors go to dialogs, or to standard output in web
 * mode.
 */
package com.zaldaro;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.Categories;
import com.canto.cumulus.Category;
import com.canto.cumulus.Cumulus;
import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Field;
import com.canto.cumulus.FieldDefinition;
import com.canto.cumulus.GUID;
import com.canto.cumulus.Record;
import com.canto.cumulus.Server;
import com.canto.cumulus.StringEnumList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

public class ImportPlugin {

	/**
	 * Host, User, Password, Write and the serial are read only in startCumulus. Setter changes
	 * take effect only for a later startCumulus call, and the no-arg constructor has already
	 * connected with these defaults.
	 */
	String Host = "localhost"; //Host
	String User = ""; //User
	String Password = ""; //Password of User
	boolean Write = true; //open server with 'write'-databasetype
	String CumulusJavaSerial = ""; //Cumulus Java serial number

	/**
	 * Both stay null if startCumulus was not called or failed; processFile then cannot open
	 * catalogs named in a *catalog column.
	 */
	CumulusSession session = null; //Cumulus session
	Server server = null; //connected server

	public ImportPlugin() {
		startCumulus();
	}

	/**
	 * With bWeb false no connection is made, so a caller can set host, user, password and serial
	 * first and then call startCumulus itself.
	 */
	public ImportPlugin(boolean bWeb) {
		if (bWeb) {
			startCumulus();
		}
	}

	/**
	 * Any exception is only printed, leaving session or server null instead of failing the
	 * constructor.
	 */
	public void startCumulus() {
		try {
			Cumulus.CumulusStart();
			session = Cumulus.newSession();
			// An empty serial is replaced by the placeholder before connecting, so the field holds
			// that value afterwards.
			if (CumulusJavaSerial.equalsIgnoreCase("")) {
				CumulusJavaSerial = "YOUR-CUMULUS-JAVA-SERIAL";
			} //fall back to the default serial
			server = session.connectToServer(CumulusJavaSerial, Write, Host, User, Password); //open server, write mode as set in Write
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for a source folder, collects every readable non-hidden file below it, asks for a
	 * target folder and writes one combined file named prep1_ plus a timestamp. Within each source
	 * file the first line acts as a record separator: lines equal to it become a tab, the lines
	 * between are joined with #CRLF#, and each file ends with a carriage return. Example: lines
	 * ---, A, B, ---, C give TAB A#CRLF#B TAB C CR, one row per file that processFile can split
	 * into columns and decode.
	 */
	public void doPreprocess1() {
		//Show Folder for reading Files
		File f = getFolder("Select folder to preprocess", ".");
		//Process Folder
		if (f != null) {
			Vector vFiles = new Vector();
			vFiles = getFolderFiles(f, vFiles); //recursive search for files
			//Write logfile
			if (vFiles != null && vFiles.size() > 0) { //files to process
				//Show save resultfile
				File fTarget = getFolder("" + vFiles.size() + " files found. Select folder to store preprocess1.txt", f.getPath());
				//Process folder
				if (fTarget != null) {
					// Dots replace colons in the time part so the name is usable as a file name on
					// common file systems.
					SimpleDateFormat dfFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
					String ss = dfFormat.format(new Date());
					File fResult = new File(fTarget, "prep1_" + ss + ".txt");
					if (fResult != null) {
						if (fResult.exists()) {
							fResult.delete();
						}
						FileWriter fwOut = null;
						try {
							fResult.createNewFile();
							fwOut = new FileWriter(fResult);
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, "quickImport - preprocess1\r\nError:" + e.toString());
							return;
						}
						//Process Result-file					
						if (fResult.exists() && fwOut != null) {
							String line = "";
							boolean bFirst = true;
							for (int i = 0; i < vFiles.size(); i++) {
								// sep is reset for each file, so every source file takes its own
								// first line as separator.
								String sep = null;
								f = new File(vFiles.get(i).toString());
								if (f.exists()) {
									try {
										BufferedReader in = new BufferedReader(new FileReader(f));
										//Process Source-file
										while ((line = in.readLine()) != null) {
											if (sep == null) {
												// The first line equals sep, so it always takes the
												// else branch below and every row starts with a tab,
												// i.e. an empty first column.
												sep = line;
											}
											if (!line.equals(sep)) {
												// bFirst suppresses #CRLF# before the first line
												// after a separator; it is not reset per file, but
												// each file's first line is its separator and sets
												// it again.
												if (!bFirst) {
													fwOut.write("#CRLF#");
												}
												bFirst = false;
												fwOut.write(line);
											} else {
												bFirst = true;
												fwOut.write("\t");
											}
										} //while line exist
										in.close();
									} //try read file
									catch (Exception e1) {
									}
								} //if file exist
								try {
									// Written even for files that vanished since listing, giving
									// one output line per listed file.
									fwOut.write("\r"); //End Of File
									fwOut.flush();
								} catch (IOException e1) {
								}
							} //progress list of files
							try {
								fwOut.close();
							} catch (IOException e1) {
							}
						} //if resultfile created
					} //if (resultfile is null)
				} //if (target folder selected)
			} //if files selected
		}
		// Shown also when the user cancels either folder dialog or no files are found.
		JOptionPane.showMessageDialog(null, "Done");
	}

	/**
	 * sFile may name a missing file or a folder; the user then picks one in a dialog, and
	 * cancelling ends the import without any message.
	 */
	public void doImport(String sFile, String sFieldSeperator, CatalogCollection[] cuCollections, boolean bDemo, boolean bWeb, boolean bList) {
		File f = null;
		try {
			//Read Parameters
			f = new File(sFile);
			if (!(f.exists()) || f.isDirectory()) {
				//Show Selector for reading Text
				f = getFile("Select file to import", ".");
			}
		} catch (Exception e) {
			// An exception while building or testing the path abandons the import silently.
			f = null;
		}
		//Process textfile(s)
		if (f != null) {
			//default to tab for fields, rows end with cr
			if (sFieldSeperator.equals("")) {
				sFieldSeperator = "\t";
			}
			processFile(f, sFieldSeperator, cuCollections, bDemo, bWeb, bList);
		}
	} //doImport

	public String getCumulusJavaSerial() {
		return CumulusJavaSerial;
	}

	public void setCumulusJavaSerial(String s) {
		CumulusJavaSerial = s;
	}

	public String getUser() {
		return User;
	}

	public void setUser(String s) {
		User = s;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String s) {
		Password = s;
	}

	public String getHost() {
		return Host;
	}

	public void setHost(String s) {
		Host = s;
	}

	/**
	 * Shows a modal file-only chooser starting in sFolder, parented to an undisplayed JWindow;
	 * returns null unless the user approves.
	 */
	public File getFile(String s, String sFolder) {
		JWindow w = new JWindow();
		//Show Selector for reading Text
		JFileChooser chooser = new JFileChooser(sFolder);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(s);
		int returnVal = chooser.showOpenDialog(w);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			return f;
		}
		return null;
	}

	/**
	 * Same as getFile, but only directories can be picked.
	 */
	public File getFolder(String s, String sFolder) {
		JWindow w = new JWindow();
		//Show Selector for reading a folder
		JFileChooser chooser = new JFileChooser(sFolder);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(s);
		int returnVal = chooser.showOpenDialog(w);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			return f;
		}
		return null;
	}

	/**
	 * Splits at every occurrence of sSep and keeps empty fields, unlike StringTokenizer: a TAB TAB
	 * b gives a, empty, b; a trailing separator gives a trailing empty field; text without sSep
	 * yields one element. sSep may be several characters and must be non-empty; doImport replaces
	 * an empty separator with a tab.
	 */
	public String[] myStringTokenizer(String sText, String sSep) {
		Vector v = new Vector();
		while (sText.indexOf(sSep) > -1) {
			String s = sText.substring(0, sText.indexOf(sSep));
			v.add(s);
			sText = sText.substring(sText.indexOf(sSep) + sSep.length());
		}
		v.add(sText);
		String[] sl = new String[v.size()];
		v.copyInto(sl);
		return sl;
	}

	/**
	 * The header line names a Cumulus field per column or a marker (*catalog, *colid, other *field
	 * searches, instruction, instructionparam). Each later row picks a catalog collection and runs
	 * its searches. It then either applies the row's instruction to every found record or writes
	 * the non-marker columns into them. In web mode rows continue right after the search step, so
	 * nothing is written. An uncaught exception, such as a non-numeric *colid, ends the whole
	 * import.
	 */
	public void processFile(File fImport, String sFieldSeperator, CatalogCollection[] cuCollections, boolean bDemo, boolean bWeb, boolean bList) {
		//Start Window
		ProcessWindow pw = null;
		if (!bWeb) {
			// pw stays null in web mode; every pw call below is either guarded by !bWeb or lies
			// after the web-mode continue.
			pw = new ProcessWindow("QuickImport - Importing", 400, 200, "Cancel", true);
		}

		try {
			BufferedReader in = new BufferedReader(new FileReader(fImport));
			String line = "";

			// sInstruction and sInstructionParam live across rows. A file without instruction
			// columns keeps metadata, which matches no action, so its rows fall through to field
			// writing.
			String sInstruction = "metadata";
			String sInstructionParam = "";
			int iCollection = -1;
			int iCollectionCol = 0;
			boolean bFirst = true;
			String[] sMasterRow = null;
			String[] sRow = null;
			int iLines = 0;
			String ss = "";

			if (!bWeb) {
				pw.setState(1, 0, "Start Import", "Start Import\r\n");
			}
			while ((line = in.readLine()) != null) {
				//refresh memory			
				System.gc();
				System.runFinalization();
				//parse line
				iLines++;
				if (!bWeb) {
					pw.setState(iLines, iLines, " ", "\r\n" + iLines);
				}
				//quickImport-demo info-box
				if (bDemo && !bWeb) {
					ss = "QuickImport - demo-version:\r\n\r\nThis is a demo-version that will wait for 5 seconds and\r\nprompt this message before every line to import.\r\n\r\n2 versions available: Demo and Full\r\n'Demo' is included in Cumulus.\r\nand is for free. You can import text\r\nfrom a tab-delimited-file. \r\n'Standard' prompts a message before every row is imported\r\n\r\n'Full' you can buy at Canto's e-Shop\r\nYou can customize the importsettings\r\nand import any number of records.\r\n\r\nImport-file-specification:\r\nText-file, rows seperated by 'CR'\r\nColumns seperated by 'TAB'\r\nFirst row contains fieldnames\r\nPut '*' in front of searchfield(s)\r\n\r\nMore info at www.canto.com -> e-shop.";
					try {
						// The pause and dialog run for every line, the header included.
						Thread.sleep(5000);
					} catch (InterruptedException eWait) {
					}
					JOptionPane.showMessageDialog(null, ss);
				}

				//split line into columns
				sRow = myStringTokenizer(line, sFieldSeperator);
				int k = sRow.length;

				//check 1st row for colname
				if (bFirst) {
					//1st row => get colnames
					bFirst = false;
					// The header array is kept for all rows; cell j of a row is interpreted by
					// sMasterRow[j].
					sMasterRow = sRow;

					//find collection col
					iCollectionCol = -1;
					for (int j = 0; j < k; j++) {
						if (sMasterRow[j].equalsIgnoreCase("*catalog")) {
							iCollectionCol = j;
							break;
						}
					}
				} else {
					//2nd row till end
					k = Math.min(k, sMasterRow.length); //cells beyond the header have no field
					//colPerCollection: check collection
					if (cuCollections != null && iCollectionCol < 0) { //normal mode, no catalog column: the first catalog
						iCollection = 0;
					} else { //dynamic mode
						iCollection = -1;
						if (cuCollections != null) { //existing cols
							//search for catalog of this col
							String sCatName = sRow[iCollectionCol];
							// Names compare case-insensitively and the first match in the array
							// wins.
							for (int j = 0; j < cuCollections.length; j++) {
								if (cuCollections[j].getCatalog().getName().equalsIgnoreCase(sCatName)) {
									iCollection = j;
									break; //row loop
								}
							}
						}
						// Reached only with a catalog name not yet in the array, and only with a
						// connected server. With no collections passed and no *catalog column,
						// iCollection remains -1 and every data row is ignored.
						if (iCollection == -1 && iCollectionCol > -1 && server != null) {
							//collection not found, try opening collection
							String sCatName = sRow[iCollectionCol];
							CatalogCollection cc = server.getServerCatalogs().getServerCatalog(sCatName).open();
							CatalogCollection cl[] = null;
							//insert col in array
							if (cuCollections == null || cuCollections.length == 0) {
								cuCollections = new CatalogCollection[1];
							} else {
								//array exists, re-copy shifted by one, new col goes first
								cl = new CatalogCollection[cuCollections.length + 1];
								// Copies into cl from index 1, then into a fresh array of the same
								// length, leaving slot 0 for the new collection: [A, B] becomes
								// [new, A, B]. Earlier indices shift, but iCollection is looked up
								// again for each row.
								for (int i = 1; i < cl.length; i++) {
									cl[i] = cuCollections[i - 1];
								}
								cuCollections = new CatalogCollection[cl.length];
								for (int i = 1; i < cl.length; i++) {
									cuCollections[i] = cl[i];
								}
							}
							iCollection = 0;
							// cuCollections is only a parameter, so the grown array serves later
							// rows of this call and is not seen by the caller; a later row naming
							// the same catalog now finds it in the array.
							cuCollections[0] = cc;
						}
					}
					//check collection (existing)
					if (iCollection > -1) {
						//get all records
						cuCollections[iCollection].findAll();

						//record found?
						Record cuRecord = null;
						String sSearchLog = "";
						boolean bSearch = false;
						// The last search decides the records: *colid its one record, a field search
						// the found set (none when it is empty or fails).
						boolean bColID = false;
						int iFound = 0;
						for (int j = 0; j < k; j++) {
							if (sMasterRow[j].equalsIgnoreCase("*colid")) {
								// The cell must hold a numeric record ID; other text throws and
								// ends the import.
								int iColID = Integer.parseInt(sRow[j]);
								sSearchLog += "#Search on ColID:" + iColID + "-Result:";
								cuRecord = cuCollections[iCollection].getRecords().getRecordByID(iColID);
								if (cuRecord != null) {
									sSearchLog += "1 record(s) found";
								} else {
									sSearchLog += "NO records found";
								}
								bColID = true;
								iFound = (cuRecord != null) ? 1 : 0;

								bSearch = true;
							} else if (sMasterRow[j].equalsIgnoreCase("*instruction") || sMasterRow[j].equalsIgnoreCase("instruction")) {
								sInstruction = sRow[j];

								// prepfield#N#template rewrites cell N (1-based) of this row. Text
								// outside markers is copied, <$M$> inserts cell M, and
								// <$replace#M#search#by$> inserts cell M with myReplace applied.
								// Example: prepfield#3#img_<$1$>.jpg on row 42, x, old sets cell 3
								// to img_42.jpg; <$replace#2#-#_$> on a-b inserts a_b.
								if (sInstruction.toLowerCase().startsWith("prepfield")) { //replace string
									sInstruction = sInstruction.substring(sInstruction.indexOf("#") + 1);
									String sTargetCol = sInstruction.substring(0, sInstruction.indexOf("#"));
									sInstruction = sInstruction.substring(sInstruction.indexOf("#") + 1);
									// Column numbers are 1-based in the instruction and 0-based in
									// sRow.
									int iTargetCol = Integer.parseInt(sTargetCol) - 1;
									sTargetCol = "";
									String sFromCol = "";
									int iFromCol = 0;
									// The loop stops when the first $> does not come after the
									// first <$; the remainder is then appended as literal text.
									while ((sInstruction.indexOf("<$") > -1) && (sInstruction.indexOf("$>") > sInstruction.indexOf("<$"))) {
										sTargetCol += sInstruction.substring(0, sInstruction.indexOf("<$"));
										sInstruction = sInstruction.substring(sInstruction.indexOf("<$") + 2);
										sFromCol = sInstruction.substring(0, sInstruction.indexOf("$>"));
										if (sFromCol.toLowerCase().startsWith("replace")) { //replace string
											sFromCol = sFromCol.substring(sFromCol.indexOf("#") + 1);
											iFromCol = Integer.parseInt(sFromCol.substring(0, sFromCol.indexOf("#"))) - 1;
											sFromCol = sFromCol.substring(sFromCol.indexOf("#") + 1);
											String sSearch = sFromCol.substring(0, sFromCol.indexOf("#"));
											String sBy = sFromCol.substring(sFromCol.indexOf("#") + 1);
											sTargetCol += myReplace(sRow[iFromCol], sSearch, sBy);
										} else { //set from other field
											iFromCol = Integer.parseInt(sFromCol) - 1;
											sTargetCol += sRow[iFromCol];
										}
										sInstruction = sInstruction.substring(sInstruction.indexOf("$>") + 2);
									}
									sTargetCol += sInstruction;
									// sRow is changed in place, so cells read later in this header
									// loop and in the field loop see the rewritten value.
									sRow[iTargetCol] = sTargetCol;
									// With the instruction cleared no named action runs for this
									// row, so its found records get field writing.
									sInstruction = "";
								}

								sSearchLog += "instruction";
							} else if (sMasterRow[j].equalsIgnoreCase("*instructionparam") || sMasterRow[j].equalsIgnoreCase("instructionparam")) {
								sInstructionParam = sRow[j];
								sSearchLog += "instructionparam";
							} else if (sMasterRow[j].startsWith("*") && !sMasterRow[j].equalsIgnoreCase("*catalog")) { //try one search on this column
								String sSearch = sMasterRow[j].substring(1);
								sSearchLog += "#Search on " + sSearch + ":" + sRow[j] + "-Result:";
								int c = 0;
								// A blank cell skips the search, leaving c at 0 so this column
								// yields no records.
								if (sRow[j] != null && !sRow[j].trim().equals("")) {
									try {
										//again search whole db
										c = cuCollections[iCollection].find(sSearch + "\t" + Cumulus.findToken(2) + "\t" + sRow[j], 1);
									} catch (Exception e) {
										sSearchLog += " Search ERROR " + e.toString();
									}
									if (c > 0) {
										// cuRecord here only feeds the log; the action loop
										// fetches each record by index.
										cuRecord = cuCollections[iCollection].getRecords().getRecord(0);
									}
								} else {
									sSearchLog += " Searchfield EMPTY";
								}
								if (cuRecord != null) {
									sSearchLog += c + " record(s) found";
								} else {
									sSearchLog += " NO records found";
								}
								bColID = false;
								iFound = c;

								bSearch = true;
							}
						}
						// ll is how many records the action loop visits: 1 or 0 for *colid, the
						// found count for a field search, 0 when the row has no search.
						int ll = iFound;
						if (!bSearch) {
							if (!bWeb) {
								pw.setState(0, 0, "No SearchField", "\r\nNo SearchField");
							}
							ll = 0;
						}
						if (bWeb) {
							// Web mode ends the row here, so no instruction or field write runs.
							continue;
						}
						// A false return ends the row loop; the file is then closed and DONE
						// reported as usual.
						if (!pw.setState(iLines, iLines, sSearchLog, "\r\n" + sSearchLog)) {
							break;
						}
						// A catalog instruction adds its file once a row, whatever the search found.
						if (bSearch && sInstruction.equalsIgnoreCase("catalog")) {
							cuCollections[iCollection].catalogAsset(new File(sInstructionParam));
							// With ll at 0 the record loop does not run, so a catalog row neither
							// writes fields nor touches found records.
							ll = 0;
						}
						// With *colid the single record is reused; otherwise each record of the
						// found set is fetched by its index kk.
						for (int kk = 0; kk < ll; kk++) {
							if (!bColID) {
								cuRecord = cuCollections[iCollection].getRecords().getRecord(kk);
							}
							//check for instruction and param 
							if (sInstruction.equalsIgnoreCase("copyto")) {
								if (!bWeb) {
									pw.setState(iLines, iLines, "copyto", "-copyto");
								}
								cuRecord.copyAssetTo(new File(sInstructionParam));
							} else if (sInstruction.equalsIgnoreCase("moveto")) {
								if (!bWeb) {
									pw.setState(iLines, iLines, "moveto", "-moveto");
								}
								cuRecord.moveAssetTo(new File(sInstructionParam));
							} else if (sInstruction.equalsIgnoreCase("delete")) {
								boolean bDelete = false;
								// Only the text true, in any case, sets the flag; any other
								// parameter means false.
								if (sInstructionParam.equalsIgnoreCase("true")) {
									bDelete = true;
								}
								cuRecord.deleteRecord(bDelete);
								if (!bWeb) {
									pw.setState(iLines, iLines, "delete", "-delete");
								}
							} else if (sInstruction.equalsIgnoreCase("update")) {
								boolean bForce = false;
								if (sInstructionParam.equalsIgnoreCase("true")) {
									bForce = true;
								}
								if (!bWeb) {
									pw.setState(iLines, iLines, "update", "-update");
								}
								cuRecord.update(bForce);
							} else if (sInstruction.equalsIgnoreCase("updatereference")) {
								if (!bWeb) {
									pw.setState(iLines, iLines, "updateassetref", "-updateassetref");
								}
								cuRecord.updateAssetReference();
							} else if (sInstruction.equalsIgnoreCase("skip")) {
								//skip this row
							} else if (cuRecord != null || sMasterRow[0].equalsIgnoreCase("Category")) {
								//change fields
								for (int i = 0; i < k; i++) {
									if (!bWeb) {
										pw.setState(iLines, iLines, "setValue", sMasterRow[i] + "-setValue");
									}
									//field not special or empty field
									if (!sMasterRow[i].equalsIgnoreCase("colid") && !sMasterRow[i].startsWith("*") && !sMasterRow[i].trim().equals("") && !sMasterRow[i].trim().equals("skip")) {
										String sFieldName = sMasterRow[i];
										//apply replaces (#CR#, #LF#, #CRLF#, #TAB#)
										String[] sSearch = {
											"#CR#", "#LF#", "#CRLF#", "#TAB#"
										};
										String[] sBy = {
											"\r", "\n", "\r\n", "\t"
										};
										// Restores encoded breaks and tabs, e.g. a#CRLF#b becomes
										// a, CR LF, b; neither marker contains another, so the
										// order of replacement does not matter.
										String sFieldValue = myReplaceAll(sRow[i], sSearch, sBy);
										if (setFieldValue(cuCollections[iCollection], cuRecord, sFieldName, sFieldValue, bWeb, bList)) {
											pw.setState(iLines, iLines, " OK", " OK");
										} else {
											pw.setState(iLines, iLines, " FAILED", " FAILED");
										}
									}
								}
							}
						} //loop recordset
					} //collection exists
				}
			} //main-while-row-loop
			in.close();
			if (!bWeb) {
				pw.setState(iLines, iLines, "DONE", "\r\nDONE");
				pw.close(9999, "Stop");
				pw = null;
			}
			return;
		} catch (Exception e) {
			if (bWeb) {
				System.out.println("quickImport - processFile\r\nError:" + e.toString());
			} else {
				JOptionPane.showMessageDialog(null, "quickImport - processFile\r\nError:" + e.toString());
				pw.setState(0, 0, "ERROR", "ERROR-" + e.toString());
				pw.close(9999, "Stop");
				pw = null;
			}
		}
	}

	/**
	 * Replaces every occurrence, going on after each replacement, so sBy may contain sSearch. An
	 * empty sSearch changes nothing.
	 */
	public String myReplace(String sIn, String sSearch, String sBy) {
		String sResult = sIn;
		try {
			int c = sSearch.equals("") ? -1 : sResult.indexOf(sSearch);
			while (c > -1) {
				if (sResult.equals(sSearch)) {
					sResult = sBy;
				} else if (c == 0) {
					sResult = sBy + sResult.substring(sSearch.length());
				} else {
					sResult = sResult.substring(0, c) + sBy + sResult.substring(c + sSearch.length());
				}
				// Searching resumes after the inserted text: myReplace(aXbX, X, XX) gives aXXbX,
				// then searches from index 3 and ends as aXXbXX.
				c = sResult.indexOf(sSearch, c + sBy.length());
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Replace, ERROR:" + e.toString(), "Output to HTML", JOptionPane.INFORMATION_MESSAGE);
		}
		return sResult;
	}

	/**
	 * Applies the pairs in array order, each over the result of the previous one; sSearch needs at
	 * least as many entries as sBy. An empty input is returned unchanged.
	 */
	public String myReplaceAll(String sIn, String[] sSearch, String[] sBy) {
		String sResult = sIn;
		if (sIn.equals("")) {
			//nothing
		} else {
			for (int i = 0; i < sBy.length; i++) {
				sResult = myReplace(sResult, sSearch[i], sBy[i]);
			}
		}
		return sResult;
	}

	/**
	 * Uses StringTokenizer, which treats each character of sFieldSeperator as a delimiter and
	 * drops empty fields: a TAB TAB b gives only a and b, unlike myStringTokenizer. On a read
	 * error the rows read so far are returned.
	 */
	public Vector readFromFile(File fImport, String sFieldSeperator, boolean bWeb) {
		//Read Parameters
		String s = "";
		Vector vRows = new Vector();

		try {
			BufferedReader in = new BufferedReader(new FileReader(fImport));
			String line = "";
			StringTokenizer stCols;
			while ((line = in.readLine()) != null) { //read row
				stCols = new StringTokenizer(line, sFieldSeperator);
				int k = stCols.countTokens();
				String[] sRow = new String[k];
				for (int i = 0; i < k; i++) { //row
					s = stCols.nextToken();
					sRow[i] = s;
				}
				vRows.add(sRow);
			}
			in.close();
		} catch (Exception e) {
			if (bWeb) {
				System.out.println("quickImport - readFromFile\r\nError:" + e.toString());
			} else {
				JOptionPane.showMessageDialog(null, "quickImport - readFromFile\r\nError:" + e.toString());
			}
		}
		return vRows;
	} //readFromFile 

	/**
	 * Writes one value into one field of cuRecord and saves the record. It returns false when the
	 * field is not in the catalog's layout, a list value has no ID, or any step throws. A leading
	 * + selects append mode, used only by text fields: the new text follows the old one after a
	 * CR.
	 */
	public boolean setFieldValue(CatalogCollection cuCollection, Record cuRecord, String sFieldName, String sFieldValue, boolean bWeb, boolean bList) {
		try {
			boolean bAdd = false;

			if (sFieldName.startsWith("+")) {
				sFieldName = sFieldName.substring(1);
				bAdd = true;
			}
			
			//check categories field
			if (sFieldName.equalsIgnoreCase("Categories")||sFieldName.equalsIgnoreCase("Category")) {
				//field is categories field =>
				String sNewCatPath = sFieldValue;
				Categories cuSubCategories = null;
				cuSubCategories = cuCollection.getCategoryTree();
				//store categories (get or create)
				Category cuCategory = paGetOrCreateCategoryByPath(cuSubCategories, sNewCatPath, true, "/", bWeb);
				if (sFieldName.equalsIgnoreCase("Categories")) {
					cuRecord.getCategories().addRecordCategory(cuCategory.getID());
					cuRecord.save();
				}
				
				//finished setting category
				return true;
			}

			//field is not categories field
			Field cuField = cuRecord.getFields().getField(sFieldName);
			Catalog cuCatalog = cuCollection.getCatalog();
			FieldDefinition cuFieldDef = cuCatalog.getRecordLayout().getFieldDefinitions().getFieldDefinition(sFieldName);
			//check field exists in layout
			if (cuFieldDef == null) {
				//field not found
				if (bWeb) {
					System.out.println("quickImport - setFieldValue - FieldName:" + sFieldName + "\r\nValue:" + sFieldValue + "\r\nField not field");
				} else {
					JOptionPane.showMessageDialog(null, "quickImport - setFieldValue - FieldName:" + sFieldName + "\r\nValue:" + sFieldValue + "\r\nField not field");
				}
				return false;
			} else {
				//write different field-types
				switch (cuFieldDef.getFieldType()) {
					case 0: //text
						if (bAdd && cuField.getHasValue()) {
							sFieldValue = cuField.getValue() + "\r" + sFieldValue;
						}
						cuField.setValue(sFieldValue);
						cuRecord.save();
						return true;
					case 1: //yes/no
						// Boolean.valueOf is true only for true in any case; any other text sets
						// no.
						Boolean b = Boolean.valueOf(sFieldValue);
						cuField.setValue(b);
						cuRecord.save();
						return true;
					case 2: //integer
						// A non-numeric value throws here and in the decimal case; the outer catch
						// reports it and returns false.
						Integer i = Integer.valueOf(sFieldValue);
						cuField.setValue(i);
						cuRecord.save();
						return true;
					case 3: //decimal
						Double d = Double.valueOf(sFieldValue);
						cuField.setValue(d);
						cuRecord.save();
						return true;
					case 4: //date
						if (sFieldValue.trim().equals("") || sFieldValue.trim().equalsIgnoreCase("null")) {
							cuField.clearValue();
						} else {
							Date da = new Date();
							try {
								// Parsed with the short date style of the nl_BE locale; a value
								// that does not parse is replaced by the current date after two
								// dialogs.
								Locale l = new Locale("nl", "be");
								da = DateFormat.getDateInstance(DateFormat.SHORT, l).parse(sFieldValue);
							} catch (Exception e) {
								JOptionPane.showMessageDialog(null, "ERROR - setFieldValue - Datefield date:" + da.toString());
								da = new Date();
								JOptionPane.showMessageDialog(null, "ERROR - setFieldValue - Datefield date:" + da.toString());
							}
							cuField.setValue(da);
						}

						//save field
						cuRecord.save();
						return true;
					case 7: //list
						//write known listvalue else make a new one
						Integer iID = getFieldListID(cuFieldDef, sFieldValue, bWeb, bList);
						// -1 means the value is not in the list and was not added, so nothing is
						// written.
						if (iID != null && iID.intValue() > -1) {
							cuField.setValue(iID);
							//save field
							cuRecord.save();
							return true;
						} else {
							return false;
						}
					// Other field types are left unchanged, yet still reported as success.
					default:
						return true;
				} //case
			} //fielddefinition exist
		} //try loop
		catch (Exception e) {
			if (bWeb) {
				System.out.println("quickImport - setFieldValue - FieldName:" + sFieldName + "\r\nValue:" + sFieldValue + "\r\nError:" + e.toString());
			} else {
				JOptionPane.showMessageDialog(null, "quickImport - setFieldValue - FieldName:" + sFieldName + "\r\nValue:" + sFieldValue + "\r\nError:" + e.toString());
			}
			return false;
		}
	} //setFieldValue

	/**
	 * Looks the value up case-insensitively in the field's string list and returns its ID. When
	 * bList is set, a missing non-blank value is added and the new ID returned. Otherwise a
	 * missing value gives -1; null means the list access threw.
	 */
	public Integer getFieldListID(FieldDefinition cuFieldDef, String sValue, boolean bWeb, boolean bList) {
		try {
			StringEnumList cStringList = cuFieldDef.getStringEnumList();
			int i = -1;
			for (int k = 0; k < cStringList.countStrings(); k++) {
				if (cStringList.getString(k).getString().equalsIgnoreCase(sValue)) {
					i = cStringList.getString(k).getID();
					break;
				}
			}
			//value not in list: add it if allowed
			if (bList&&i==-1&&!sValue.trim().equals("")) {
				i = cStringList.addString(sValue);
			}
			return Integer.valueOf(i);
		} catch (Exception e) {
			if (bWeb) {
				System.out.println("quickImport - getFieldListID - sValue:" + sValue + "\r\nError:" + e.toString());
			} else {
				JOptionPane.showMessageDialog(null, "quickImport - getFieldListID - sValue:" + sValue + "\r\nError:" + e.toString());
			}
			return null;
		}
	} //getFieldListID

	/**
	 * Each level is looked up or created among the sub-categories of the previous level, and the
	 * deepest category is returned. StringTokenizer already drops empty segments, so a//b/ walks a
	 * then b; an empty path or a failed level returns null.
	 */
	public Category paGetOrCreateCategoryByPath(Categories cuSubCategories, String sNewCatPath, boolean bCreate, String sSep, boolean bWeb) {
		//fill
		Category cuSubCategory = null;
		//read path
		StringTokenizer st = new StringTokenizer(sNewCatPath, sSep);
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.equals("")) {
				//empty token => skip
			} else {
				//scan normal categorypath
				cuSubCategory = paGetOrCreateCategoryByName(cuSubCategories, s, bCreate, bWeb);
				if (cuSubCategory == null) {
					//could not create
					break; //token loop
				} else {
					//catfound, now update cuSubCategories for next loop
					cuSubCategories = cuSubCategory.getSubCategories();
				}
			}
		} //till last token, now cuSubCategory is last category in path
		return cuSubCategory;
	}

	/**
	 * An exception from getCategory is taken as not found: a new category is created under
	 * cuSubCategories with its name field set. An exception while creating gives null after a
	 * message.
	 */
	public Category paGetOrCreateCategoryByName(Categories cuSubCategories, String sNewCatName, boolean bCreate, boolean bWeb) {
		try {
			//fill
			Category cuSubCategory = null;
			try {
				cuSubCategory = cuSubCategories.getCategory(sNewCatName);
			} catch (Exception e) {
				bCreate = true;
				if (bCreate) { //create if not exists
					cuSubCategory = cuSubCategories.newCategory();
					cuSubCategory.getFields().getFieldByID(GUID.UID_CAT_NAME).setValue(sNewCatName);
				} else if (bWeb) {
					System.out.println("quickImport - GetOrCreateCategoryByName - CatName:" + sNewCatName + "\r\nError:Category not found");
				} else {
					JOptionPane.showMessageDialog(null, "quickImport - GetOrCreateCategoryByName - CatName:" + sNewCatName + "\r\nError:Category not found");
				}
			}
			return cuSubCategory;
		} catch (Exception e) {
			if (bWeb) {
				System.out.println("quickImport - GetOrCreateCategoryByName - NewCatName:" + sNewCatName + "\r\nError:" + e.toString());
			} else {
				JOptionPane.showMessageDialog(null, "quickImport - GetOrCreateCategoryByName - NewCatName:" + sNewCatName + "\r\nError:" + e.toString());
			}
			return null;
		}
	} //paGetOrCreateCategoryByName (method)

	/**
	 * Adds the path of every readable, non-hidden file under fFolder, descending into readable
	 * non-hidden subfolders, and returns the same vector it was given. Paths are canonical where
	 * possible, else absolute, in the order File.list returns, which need not be sorted.
	 */
	public Vector getFolderFiles(File fFolder, Vector files) {
		File fFile = null;
		String[] asFile = fFolder.list();
		int k = asFile.length;
		for (int i = 0; i < k; i++) {
			fFile = new File(fFolder.getPath() + "/" + asFile[i]);
			if (!(fFile.isHidden()) && fFile.canRead() ) {
				if (fFile.isDirectory()) { //recursive sub-files
					files = getFolderFiles(fFile, files);
				} else {
					String sf = fFile.getPath();
					if (!(fFile.isAbsolute())) {
						sf = fFile.getAbsolutePath();
					}
					try {
						sf = fFile.getCanonicalPath();
					} catch (IOException eCan) {
					}
					files.add(sf);
				}
			}
		}
		return files;
	}
} //class
