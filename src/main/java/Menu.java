/**
 * Runs one online job per update, either a name check or a ranking fetch. update calls checkName
 * when mode is 101 and loadRanking for any other mode, stores the outcome in checkOk, then raises
 * done. Both jobs open a SocketClient to serverHost on port 29303, report progress through
 * GameScreen2.setProgress, and finish in closeConnection. loadRanking uploads the save, logs in
 * and sends the mode, then fills GameStore.textSlots and valueSlots for display. All job state is
 * static, so setMode must run before each job.
 */
public final class Menu extends BaseScreen implements GameTables {
	
	public static int mode;
	public static boolean registered;

	public static String serverHost = "rank-server.example";
	public static boolean checkOk;
	
	public static int rankingRowCount;
	public static int myRank;

	public static SocketClient connection;
	public static int checkResult;

	/**
	 * Set last by update, once checkOk holds the result; cleared when a new job is chosen.
	 */
	public static boolean done;
	
	/**
	 * Mode 101 selects the name check, and any other value selects the ranking board for that
	 * mode. Clearing done keeps the previous job's result from looking finished.
	 */
	public static void setMode(final int mode, boolean registered) {
		Menu.mode = mode;
		Menu.registered = registered;
		done = false;
	}
	
	final void init() {}
	
	final void update() {
		if (mode == 101) {
			checkOk = checkName();
		} else {
			checkOk = loadRanking();
		}
		done = true;
	}	
	
	final void draw() {}
	
	final void release() {}

	public boolean closed;
	
	/**
	 * Returns true only when the server answers 1 for GameStore.userName. An answer of -5 sets
	 * checkResult to 2. Any other answer, a failed connect or an exception returns false and
	 * leaves checkResult unchanged.
	 */
	private boolean checkName() {
		boolean isCorrect = false;
		closed = false;
		
		try {
			connection = new SocketClient();
			
			GameScreen2.setProgress(10);
			
			boolean connected = connection.connect(serverHost, 29303);
			
			if (connected) {
				
				int check = connection.requestNameCheck(GameStore.userName);
				System.out.println("Check : "+check);
				if (check == 1) {
					isCorrect = true;
					checkResult = 1;
					System.out.println("Check Name : OK");
				} else {
					if (check == -5) {
						isCorrect = false;
						checkResult = 2;
						
						closeConnection();
						System.out.println("Check Name : EXIST");
					} else {
						isCorrect = false;
						closeConnection();
						
						System.out.println("Check Name : ERROR");
					}
				}
			}
		} catch (Exception e) {
			isCorrect = false;
		}
		// This runs on every path. If a branch already closed the connection, connection is null
		// and the call does nothing.
		closeConnection();
		
		return isCorrect;
	}
	
	/**
	 * Returns true only when connect, login and the mode choice all succeed and every slot is
	 * filled. If an exception hits mid-loop, textSlots may be left partly written.
	 */
	private boolean loadRanking() {
		boolean notCorrect = false;
		closed = false;
		
		try {
			connection = new SocketClient();
			
			GameScreen2.setProgress(10);
			
			boolean connected = connection.connect(serverHost, 29303);
			if (connected) {
				GameScreen2.setProgress(40);
				
				// The upload result is not checked. Login runs even if uploadSaveData returned false.
				uploadSaveData();
				GameScreen2.setProgress(60);
				
				boolean loggedIn = connection.login(GameStore.userName, "None",
						registered, GameStore.groupName, 
						GameStore.wins, GameStore.losses, 
						GameStore.leagueWins[GameStore.teamIds[0]], 
						GameStore.careerFame[0],
						GameStore.careerFame[1]);
				if (loggedIn) {
					GameScreen2.setProgress(70);
					
					boolean choiceSent = connection.sendChoice(GameStore.userName, 
							registered, mode, GameStore.groupName);
					if (choiceSent) {
						GameScreen2.setProgress(90);

						myRank = connection.getOwnRank();
						rankingRowCount = connection.getRankingRowCount();
						// Record 2 is read for modes 0 and 1, and record 1 for modes 2 and 3.
						int record = (mode == 0 || mode == 1) ? 2
								: 1;
						GameStore.valueSlots[0] = 119;
						GameStore.valueSlots[1] = 120;
						// For mode 2 this slot gets 123.
						GameStore.valueSlots[2] = (121 + mode);
						
						// Fills ten rows of two lines each in textSlots[0..19]. Names are cut
						// to 9 characters and values capped at 9999. Rows past the returned count
						// are blanked.
						for (int i = 0; i < 10; i++) {
							// For example, in mode 0 a 12-letter name with values 12000 and 7
							// fills the row with its first 9 letters and "9999 W 7 L".
							if (i < rankingRowCount) {
								String name = connection.getRecordName(record, i);
								if (name.length() < 9) {
									GameStore.textSlots[i * 2] = name;
								} else {
									GameStore.textSlots[i * 2] = name.substring(0, 9);
								}
								
								// A mode outside 0..3 matches no case and leaves the value line as
								// it was.
								switch (mode) {
									case 0:
										GameStore.textSlots[i * 2 + 1] = Math.min(9999,
												connection.getRecordValue(record, i, 0)) + " W "
												+ Math.min(9999,
														connection.getRecordValue(record, i, 1)) + " L";
										break;
									case 1:
										GameStore.textSlots[i * 2 + 1] = Math.min(9999,
												connection.getRecordValue(record, i, 0)) + " W";
										break;
									case 2:
									case 3:
										GameStore.textSlots[i * 2 + 1] = Math.min(9999,
												connection.getRecordValue(record, i, 0)) + "";
										break;
								}
							} else {
								GameStore.textSlots[i * 2] = "";
								GameStore.textSlots[i * 2 + 1] = "";
							}
						}
						
						GameScreen2.setProgress(100);
						
						// Slots 20 and 21 hold the player's own rank and figure in the row
						// formats, without the 9999 cap.
						GameStore.textSlots[20] = "MY RANK " + myRank;
						
						switch (mode) {
							case 0:
								GameStore.textSlots[21] = GameStore.wins + " W " 
										+ GameStore.losses + " L";
								break;
							case 1:
								GameStore.textSlots[21] = GameStore.leagueWins[GameStore.teamIds[0]] + " W";
								break;
							case 2:
							case 3:
								// Modes 2 and 3 select careerFame[0] and careerFame[1].
								GameStore.textSlots[21] = GameStore.careerFame[mode - 2] + "";
								break;
						}
						
						notCorrect = true;
					}
				}
			}
		} catch (Exception e) {
			notCorrect = false;
		}
		
		closeConnection();
		return notCorrect;
	}
	
	/**
	 * closed is set only when a connection existed, so it tells whether this job closed one.
	 */
	private void closeConnection() {
		if (connection != null) {
			SocketClient.close();
			connection = null;
			closed = true;
		}
	}
	
	/**
	 * Writes the save in a fixed order between beginUpload and sendPacketAndCheckStatus. The order
	 * and width of each write set the layout, so moving or resizing one field shifts every field
	 * after it. Any exception returns false.
	 */
	private static boolean uploadSaveData() {
		boolean saved = false;
		
		try {
			connection.beginUpload();
			
			SocketClient.writeString(GameStore.userName, 12);
			SocketClient.writeByte((byte) (GameStore.leagueStarted ? 1 : 0));
			SocketClient.writeByte((byte) GameStore.leagueTeam);
			SocketClient.writeByte((byte) 32);
			
			// Exactly 128 roster bytes are sent, so rosterPlayers must hold at least 128.
			for (int i = 0; i < 128; i++) {
				SocketClient.writeByte(GameStore.rosterPlayers[i]);
			}
			
			SocketClient.writeByte((byte) 0x27);
			
			// Pads leagueStats with zeros to exactly 156 bytes and drops anything beyond that.
			for (int i = 0; i < 156; i++) {
				if (i < GameStore.leagueStats.length) {
					SocketClient.writeByte(GameStore.leagueStats[i]);
				} else {
					SocketClient.writeByte((byte) 0);
				}
			}
			
			for (int i = 0; i < 2; i++) {
				SocketClient.writeByte((byte) (GameStore.careerPlayerCreated[i] ? 1 : 0));
				SocketClient.writeByte((byte) GameStore.careerTeam[i]);
				SocketClient.writeByte((byte) GameStore.careerPlayerSlot[i]);
				SocketClient.writeByte((byte) (GameStore.careerLeftHanded[i] ? 1 : 0));
				SocketClient.writeShort((short) GameStore.careerPlayerId[i]);
				SocketClient.writeString(GameStore.careerPlayerName[i], 6);
				
				for (int j = 0; j < 3; j++) {
					SocketClient.writeByte((byte) GameStore.equippedItems[i][j]);
				}
				for (int j = 0; j < 3; j++) {
					// The value passes through a byte first, so only its low 8 bits survive,
					// sign-extended. For example, 200 is sent as -56.
					SocketClient.writeShort((short) (byte) GameStore.careerAbilities[i][j]);
				}
			}
			
			SocketClient.writeShort((short) GameStore.pitcherWins);
			SocketClient.writeShort((short) GameStore.pitcherLosses);
			SocketClient.writeShort((short) GameStore.pitcherSaves);
			SocketClient.writeShort((short) GameStore.pitcherOuts);
			SocketClient.writeShort((short) GameStore.pitcherRunsAllowed);

			SocketClient.writeByte((byte) (GameStore.careerSidearm ? 1 : 0));
			SocketClient.writeByte((byte) GameStore.pitcherRole);

			SocketClient.writeShort((short) GameStore.batterAtBats);
			SocketClient.writeShort((short) GameStore.batterHits);
			SocketClient.writeShort((short) GameStore.batterRunsBattedIn);
			SocketClient.writeShort((short) GameStore.batterHomeRuns);
			
			SocketClient.writeByte((byte) (GameStore.careerPowerHitter ? 1 : 0));

			saved = connection.sendPacketAndCheckStatus();
		} catch (Exception e) {}

		return saved;
	}
}
