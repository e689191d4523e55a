/*
 * Shows an editable sieve table for a particle-size analysis in one of two modes, "Fixo" or
 * "Alternativo", and passes the entered masses to Granulometria for calculation. The mode passed
 * to the constructor picks the table model, which columns can be edited and whether rows can be
 * added, removed or picked from a sieve list. Calculating checks the cells, fills the
 * retained-percentage column and puts the text returned by Granulometria in a label under the
 * table. Saving and opening use a line-based ".gran" text file. The shared flag salvo is cleared
 * by edits and set by saving or opening, and closing the window asks to save while it is false.
 */
package brasanix.software;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Classe responsável por desenhar a tabela com os dados da análise e também comunica-se
 * com a classe Granulometria, para enviar as dados para serem calculados e depois receber
 * o resultado para ser apresentado na tela.
 * 
 */
public class Tabela extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel jLabel = null;
	private JTextField txtAmostra = null;
	/**
	 * Mode string, "Fixo" or "Alternativo"; getTbDados, verifica and the title depend on it, so it
	 * must be set before initialize runs.
	 */
	private String tipo = null;
	private JButton btFechar = null;
	private JMenuBar jJMenuBar = null;
	private JMenu menuArquivo = null;
	private JMenuItem menuSalvar = null;
	private JMenuItem menuCalcular = null;
	private JMenuItem menuFechar = null;
	private JToolBar jJToolBarBar = null;
	private JButton btSalvar = null;
	private JButton btCalcular = null;
	private JLabel lblResult = null;
	/**
	 * Path of the file this analysis was last saved to or opened from; an empty string makes
	 * salvar show a file chooser instead of overwriting.
	 */
	private String arquivo = "";
	/**
	 * True while nothing has changed since the last save or open; it starts true so a fresh,
	 * untouched window closes without asking.
	 */
	private boolean salvo = true;
	/**
	 * Canonical path of the working directory, used as the folder for the icon images; it stays
	 * null if resolving the path fails.
	 */
	private String local = null;
	private JScrollPane jScrollPane = null;
	private JTable tbDados = null;
	/**
	 * Six columns; only the first five are written to disk, and the last is filled by calcula.
	 */
	private String[] columnNames = {"Peneira","Abnt nº","Abertura (µm)","Peso peneira (g)","Peneira+Amostra (g)","Amostra retida (%)"};
	private Clipboard system;
	private StringSelection stsel;
	/**
	 * One decimal place for the percentage column; the decimal separator comes from the default
	 * locale.
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	/**
	 * Fixed mode rows: the sieve number, ABNT number and opening are preset, and only the two mass
	 * columns start empty.
	 */
	private Object[][] data = {
			{"1","5","4000","","",""},
			{"2","10","2000","","",""},
			{"3","16","1190","","",""},
			{"4","30","595","","",""},
			{"5","50","297","","",""},
			{"6","100","149","","",""},
			{"7","Prato","37","","",""}
	};
	/**
	 * Alternative mode rows: only the row numbers are preset; the sieve is chosen per row through
	 * the combo box in column 1.
	 */
	private Object[][] data2 = {
			{"1","","","","",""},
			{"2","","","","",""},
			{"3","","","","",""},
			{"4","","","","",""},
			{"5","","","","",""},
			{"6","","","","",""},
			{"7","","","","",""}
	};
	/**
	 * Fixed mode lets the user edit only columns 3 and 4, the two masses; column 5 is computed.
	 */
	private DefaultTableModel fixo = new DefaultTableModel(data,columnNames){
		public boolean isCellEditable(int row, int col) {
			if (col >= 3 && col != 5) {
				return true;
			} else {
				return false;
			}
		}
	};
	/**
	 * Alternative mode allows editing columns 1, 3 and 4; column 2 is never typed in directly and
	 * is filled from the sieve chosen in column 1.
	 */
	private DefaultTableModel alternativo = new DefaultTableModel(data2,columnNames){
		public boolean isCellEditable(int row, int col) {
			if (col != 0 && col != 2 && col != 5) {
				return true;
			} else {
				return false;
			}
		}
	};
	private JButton btMais = null;
	private JButton btMenos = null;
	/**
	 * Row index last reported by the table's selection listener in alternative mode.
	 */
	private int linha = 0;
	private JButton btColar = null;
	private JMenuItem menuColar = null;
	private JMenuItem menuCopiar = null;
	private JButton btCopiar = null;
	
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Cria a janela da tabela para o tipo de método informado ("Fixo" ou "Alternativo").
	 */
	public Tabela(String tipo) {
		super();
		// tipo has to be stored before initialize, because building the table reads it to choose
		// the model.
		this.tipo = tipo;
		initialize();
		// Runs after initialize, since the plus and minus buttons exist only once the toolbar has
		// been built.
		verifica();
	}
	
	/**
	 * Shows the add-row and remove-row buttons only in alternative mode; they are created hidden.
	 */
	public void verifica() {
		if (tipo.equals("Alternativo")) {
			btMais.setVisible(true);
			btMenos.setVisible(true);
		}
	}

	/**
	 * Returns false if any cell in columns 0, 2, 3 or 4 of any row is blank or not a number;
	 * column 1 is skipped because it can hold text such as "Prato". An empty table returns true.
	 */
	public boolean verificaNumeros(){
		boolean resposta = true;
		DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
		for (int y = 0; y < modelo.getRowCount(); y++) {
			for (int x = 0; x < 5; x++) {
				if (x != 1) {
					// The blank test is needed because ValidaNumero accepts an empty string as
					// valid.
					if ((ValidaNumero(String.valueOf(tbDados.getValueAt(y, x)))==false)||(String.valueOf(tbDados.getValueAt(y, x)).trim().equals(""))) {
						resposta = false;
					}
				}
			}
		}
		return resposta;
	}
	
	/**
	 * Returns true for blank input and for anything Double.parseDouble accepts once commas are
	 * turned into points, so "1,5" passes and "1.000,5" fails.
	 */
	public boolean ValidaNumero(String Numero){
	    boolean resposta = true;
	    if (Numero.trim().length() != 0){
	        try {
		    	// A comma decimal separator is turned into a point before parsing; only the local
		    	// copy changes.
		    	Numero = Numero.replace(",", ".");
	            Double.parseDouble(Numero);
	        } catch(NumberFormatException ex){
	        	resposta = false;
	        }
	    }
	    return resposta;
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		try {
			// Must run before the content pane is built, because the toolbar buttons load their
			// icons from this folder; on failure the icons are looked up under a path beginning
			// with "null".
			local = new File(".").getCanonicalPath();
		} catch (Exception e) {
			
		}
		this.setSize(625, 347);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(local+"//folha"));
		this.setJMenuBar(getJJMenuBar());
		this.setLocation(new Point(300, 200));
		// Closing is handled by the window listener below, so the user can be asked to save or
		// cancel first.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setContentPane(getJContentPane());
		if (tipo.equals("Fixo")) {
			this.setTitle("Granucalc - Método Fixo");
		} else if (tipo.equals("Alternativo")) {
			this.setTitle("Granucalc - Método Alternativo");
		}
		this.setResizable(false);
		// The title-bar close button, the Fechar button and the Fechar menu item all go through
		// verificaSalvo.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				verificaSalvo();
			}
		});
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			lblResult = new JLabel();
			lblResult.setBounds(new Rectangle(15, 258, 485, 25));
			lblResult.setText("");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(14, 52, 149, 20));
			jLabel.setText("Identificação da amostra:");
			jContentPane = new JPanel();
			// Null layout, so every component is placed by the absolute bounds set on it.
			jContentPane.setLayout(null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getTxtAmostra(), null);
			jContentPane.add(getBtFechar(), null);
			jContentPane.add(getJJToolBarBar(), null);
			jContentPane.add(lblResult, null);
			jContentPane.add(getJScrollPane(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes txtAmostra	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtAmostra() {
		if (txtAmostra == null) {
			txtAmostra = new JTextField();
			txtAmostra.setBounds(new Rectangle(174, 51, 428, 21));
			txtAmostra.setText("");
			// Any key typed in the sample name marks the analysis as unsaved.
			txtAmostra.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					salvo = false;
				}
			});
			txtAmostra.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					txtAmostra.setCursor(new Cursor(Cursor.TEXT_CURSOR));
				}
			});
		}
		return txtAmostra;
	}

	/**
	 * This method initializes btFechar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtFechar() {
		if (btFechar == null) {
			btFechar = new JButton();
			btFechar.setBounds(new Rectangle(512, 259, 92, 23));
			btFechar.setText("Fechar");
			btFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					verificaSalvo();
				}
			});
		}
		return btFechar;
	}

	/**
	 * This method initializes jJMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getMenuArquivo());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes menuArquivo	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getMenuArquivo() {
		if (menuArquivo == null) {
			menuArquivo = new JMenu();
			menuArquivo.setText("Arquivo");
			menuArquivo.setMnemonic(KeyEvent.VK_A);
			menuArquivo.add(getMenuSalvar());
			menuArquivo.add(getMenuCalcular());
			menuArquivo.add(getMenuCopiar());
			menuArquivo.add(getMenuColar());
			menuArquivo.addSeparator();
			menuArquivo.add(getMenuFechar());
		}
		return menuArquivo;
	}

	/**
	 * This method initializes menuSalvar	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMenuSalvar() {
		if (menuSalvar == null) {
			menuSalvar = new JMenuItem();
			menuSalvar.setText("Salvar");
			menuSalvar.setMnemonic(KeyEvent.VK_S);
			menuSalvar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,Event.CTRL_MASK,false));
			menuSalvar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					salvar();
				}
			});
		}
		return menuSalvar;
	}

	/**
	 * This method initializes menuCalcular	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMenuCalcular() {
		if (menuCalcular == null) {
			menuCalcular = new JMenuItem();
			menuCalcular.setText("Calcular");
			menuCalcular.setMnemonic(KeyEvent.VK_C);
			menuCalcular.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0));
			menuCalcular.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					calcula();
				}
			});
		}
		return menuCalcular;
	}

	/**
	 * This method initializes menuFechar	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMenuFechar() {
		if (menuFechar == null) {
			menuFechar = new JMenuItem();
			menuFechar.setText("Fechar");
			menuFechar.setMnemonic(KeyEvent.VK_R);
			menuFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					verificaSalvo();
				}
			});
		}
		return menuFechar;
	}

	/**
	 * This method initializes jJToolBarBar	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getJJToolBarBar() {
		if (jJToolBarBar == null) {
			jJToolBarBar = new JToolBar();
			jJToolBarBar.setBounds(new Rectangle(-1, 1, 623, 32));
			jJToolBarBar.setFloatable(false);
			jJToolBarBar.addSeparator();
			jJToolBarBar.add(getBtSalvar());
			jJToolBarBar.add(getBtCalcular());
			jJToolBarBar.addSeparator();
			jJToolBarBar.add(getBtMais());
			jJToolBarBar.add(getBtMenos());
			jJToolBarBar.add(getBtCopiar());
			jJToolBarBar.add(getBtColar());
		}
		return jJToolBarBar;
	}

	/**
	 * This method initializes btSalvar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtSalvar() {
		if (btSalvar == null) {
			btSalvar = new JButton();
			btSalvar.setIcon(new ImageIcon(local+"//salva"));
			btSalvar.setPreferredSize(new Dimension(28, 28));
			btSalvar.setBounds(new Rectangle(2, 2, 28, 28));
			btSalvar.setToolTipText("Salvar (Ctrl+S)");
			btSalvar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					salvar();
				}
			});
			
		}
		return btSalvar;
	}

	/**
	 * This method initializes btCalcular	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtCalcular() {
		if (btCalcular == null) {
			btCalcular = new JButton();
			btCalcular.setIcon(new ImageIcon(local+"//calc"));
			btCalcular.setPreferredSize(new Dimension(28, 28));
			btCalcular.setBounds(new Rectangle(30, 1, 28, 28));
			btCalcular.setToolTipText("Calcular (F5)");
			btCalcular.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends an open cell edit first so the value still being typed is committed to
					// the model before calcula reads it.
					if (tbDados.isEditing()) {
						tbDados.getCellEditor().stopCellEditing();
					}
					calcula();
				}
			});
		}
		return btCalcular;
	}
	
	/**
	 * Reads columns 1 to 4 of every row as strings with commas replaced by points, writes each
	 * row's share of the total net mass into column 5, then hands the arrays, sample name and mode
	 * to Granulometria and shows its result text. If validation fails, only an error dialog
	 * appears.
	 */
	public void calcula() {
		if (verificaNumeros()) {
			Granulometria gran = new Granulometria();
			DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
			int elementos = tbDados.getRowCount();
			String[] abnt = new String[elementos];
			String[] abertura = new String[elementos];
			String[] peneira = new String[elementos];
			String[] pa = new String[elementos];
			Double[] percentuais = new Double[elementos];
			// Column 1 is not validated, so its strings reach Granulometria as entered, apart from
			// the comma replacement.
			for (int y = 0; y < elementos; y++) abnt[y] = String.valueOf(tbDados.getValueAt(y,1)).replace(",", ".");
			for (int y = 0; y < elementos; y++) abertura[y] = String.valueOf(tbDados.getValueAt(y,2)).replace(",", ".");
			for (int y = 0; y < elementos; y++) peneira[y] = String.valueOf(tbDados.getValueAt(y,3)).replace(",", ".");
			for (int y = 0; y < elementos; y++) pa[y] = String.valueOf(tbDados.getValueAt(y,4)).replace(",", ".");
			Double soma = 0.0;
			// Total net sample mass: the sum of (sieve with sample) minus (empty sieve) over all
			// rows.
			for (int y = 0; y < elementos; y++) soma = soma + Double.parseDouble(pa[y]) - Double.parseDouble(peneira[y]); 
			// Each row gets net mass divided by the total times 100; for example net masses 10 and
			// 30 give a total of 40 and the values 25.0 and 75.0. Writing column 5 does not mark
			// the analysis unsaved, because the model listener ignores that column.
			for (int y = 0; y < elementos; y++) tbDados.setValueAt(df.format(((Double.parseDouble(pa[y]) - Double.parseDouble(peneira[y])) / (soma))*100),y,5);
			gran.setAmostra(txtAmostra.getText());
			gran.setAbnt(abnt);
			// The same abnt array is passed both here and to setAbnt.
			gran.setOrig(abnt);
			gran.setAbertura(abertura);
			gran.setPeneira(peneira);
			gran.setPa(pa);
			gran.setTipo(tipo);
			// Granulometria is set up fresh on every calculation and metodoFixo is called in both
			// modes; the mode is passed through setTipo.
			lblResult.setText(gran.metodoFixo());
		} else {
			JOptionPane.showMessageDialog(null,"Por favor, verifique as informações digitadas, pois um número inválido foi inserido.\n\nUtilize apenas números e . (ponto) ou , (vírgula) como separador de decimais\ne não utilize separador de milhares.","Granucalc",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void salvar() {
		// With no file path yet, the user picks a file; otherwise the existing path is overwritten
		// directly.
		if (this.arquivo.equals("")) {
			String lido = null;
			try {
				// A file named "local" in the working directory stores the last folder used for
				// saving; any read failure just leaves the chooser at its default folder.
				String arquivo = new File(".").getCanonicalPath() + "//local";
				try {
					FileReader reader = new FileReader(arquivo);
					BufferedReader leitor = new BufferedReader(reader);
					lido = leitor.readLine();
					leitor.close();
					reader.close();
				} catch (Exception e1) {
        			System.out.println(e1.getStackTrace());
        		}
			} catch (IOException e1) {
    			System.out.println(e1.getStackTrace());
			}
			JFileChooser fc = new JFileChooser();
			fc.addChoosableFileFilter(new MyFilter()); 
			if (lido != null) {
				File diretorio = new File(lido);
				fc.setCurrentDirectory(diretorio);
			}
			String nome = "novo";
			// The suggested file name is the sample name, or "novo" when that is empty, plus
			// ".gran".
			if (!txtAmostra.getText().equals("")) nome = txtAmostra.getText();
			nome = nome + ".gran";
			fc.setSelectedFile(new File(nome));
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Any result other than cancel goes on to write the file.
			int result = fc.showSaveDialog(fc);
		    if (result != JFileChooser.CANCEL_OPTION) {
		    	try {
		    		// Records the chooser's current folder in the "local" file so the next new
		    		// save starts there; a failure here is printed and does not stop the save.
		    		String arquivolocal = new File(".").getCanonicalPath() + "//local";
					FileWriter f = new FileWriter(arquivolocal);
					BufferedWriter e = new BufferedWriter(f);
					String novolocal = String.valueOf(fc.getCurrentDirectory());
						e.write(novolocal);
						System.out.println("Novolocal: " + novolocal);
					e.close();
					f.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		        File arquivo = fc.getSelectedFile();
		        String caminho = arquivo.getAbsolutePath();
		        // ".gran" is appended unless the chosen name already ends in ".gran" or in
		        // upper-case ".CSV"; the check is case sensitive.
		        if (!caminho.endsWith(".gran") && !caminho.endsWith(".CSV")) {
		        	caminho = caminho + ".gran";
				}
		        try {
					FileWriter f = new FileWriter(caminho);
					BufferedWriter e = new BufferedWriter(f);
						// File layout: the line "Granucalc", the mode, the sample name, the row
						// count, then five lines per row holding columns 0 to 4 in order. A 7-row
						// table therefore has 4 + 35 lines. abrir reads this same layout.
						e.write("Granucalc");
						e.newLine();
						e.write(tipo);
						e.newLine();
						e.write(txtAmostra.getText());
						e.newLine();
						DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
						e.write(String.valueOf(modelo.getRowCount()));
						e.newLine();
						for (int y = 0; y < modelo.getRowCount(); y++) {
							for (int x = 0; x < 5; x++) {
								e.write(String.valueOf(modelo.getValueAt(y, x)));
								e.newLine();
							}
						}
					e.close();
		        	f.close();
		        	// The path is remembered and salvo is set only after a successful write, so
		        	// verificaSalvo can tell whether saving worked.
		        	this.arquivo = caminho;
					salvo = true;
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null,"Houve um erro ao salvar o arquivo. \nOs dados não foram salvos.","Granucalc",JOptionPane.ERROR_MESSAGE);
				}
		    }
		} else {
			// Rewrites the remembered file with the same layout as the branch above, with no
			// dialog.
			try {
				FileWriter f = new FileWriter(arquivo);
				BufferedWriter e = new BufferedWriter(f);
					e.write("Granucalc");
					e.newLine();
					e.write(tipo);
					e.newLine();
					e.write(txtAmostra.getText());
					e.newLine();
					DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
					e.write(String.valueOf(modelo.getRowCount()));
					e.newLine();
					for (int y = 0; y < modelo.getRowCount(); y++) {
						for (int x = 0; x < 5; x++) {
							e.write(String.valueOf(modelo.getValueAt(y, x)));
							e.newLine();
						}
					}
				e.close();
	        	f.close();
				salvo = true;
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null,"Houve um erro ao salvar o arquivo. \nOs dados não foram salvos.","Granucalc",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Loads a file written by salvar into this window's current table model. On a bad header it
	 * shows an error and keeps the window; on any exception it shows an error and disposes the
	 * window.
	 */
	public void abrir(File arquivo){
		try {
	    	FileReader reader = new FileReader(arquivo);
	    	BufferedReader leitor = new BufferedReader(reader);
	    	String linha1 = leitor.readLine();
	    	String tipo = leitor.readLine();
	    	// The mode read from the file is stored before the header is checked; the table model
	    	// set up at construction stays the same.
	    	setTipo(tipo);
	    	// Both the first line and a known mode are required; an empty file gives a null line,
	    	// which ends up in the catch below.
	    	if ((linha1.equals("Granucalc")) && (tipo.equals("Fixo") || tipo.equals("Alternativo"))) {
	    		String valor = leitor.readLine();
	    		txtAmostra.setText(valor);
		    	valor = leitor.readLine();
	    		int linhas = Integer.parseInt(valor);
	    		DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
	    		// Resizes the table to the stored row count, adding empty rows or dropping the
	    		// last ones as needed.
	    		modelo.setRowCount(linhas);
	    		String lido = null;
	    		int x = 0;
	    		int y = 0;
	    		while((lido = leitor.readLine()) != null) {
	    			// Values fill five columns per row: after column 4 the next line starts the
	    			// next row, so the twelfth value line lands in row 2, column 1.
	    			if( x == 5) {
	    				y++;
	    				x = 0;
	    			}
	    			modelo.setValueAt(lido,y,x);
	    			x++;
	    		}
	    		leitor.close();
	    		reader.close();
	    		// Remembering the path makes later saves overwrite this file without a dialog.
	    		this.arquivo = String.valueOf(arquivo);
	    		// Resetting the flag is needed because the setValueAt calls above fired the model
	    		// listener, which marks the analysis unsaved.
	    		salvo = true;
	    	} else {
	    		JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo selecionado. \nCertifique-se de que este arquivo é um arquivo do Granucalc e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
	    		leitor.close();
	    		reader.close();
	    	}
    	} catch (Exception e) {
    		JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo selecionado. \nCertifique-se de que este arquivo é um arquivo do Granucalc e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
    		dispose();
    	}
	}
	
	/**
	 * Chooser filter that shows folders and files whose names end in ".gran".
	 */
	class MyFilter extends FileFilter {
		public boolean accept(File file) {
			String filename = file.getName();
			if (!file.isDirectory() && !filename.endsWith(".gran")) {
				return false;
			} else {
				return true;
			}
		}
		public String getDescription() {
			return "*.gran";
		}
	}
	
	/**
	 * Closes the window, asking first when there are unsaved changes: Yes saves and closes only if
	 * the save worked, No closes without saving, Cancel or dismissing the dialog keeps the window
	 * open.
	 */
	public void verificaSalvo() {
		// Committing an open cell edit first lets the change reach the model and mark the analysis
		// unsaved before the flag is checked.
		if (tbDados.isEditing()) {
			tbDados.getCellEditor().stopCellEditing();
		}
		if (salvo == false) {
			int resposta = JOptionPane.showConfirmDialog(null,"Deseja salvar as alterações?","Granucalc",JOptionPane.YES_NO_CANCEL_OPTION);
			if(resposta == JOptionPane.YES_OPTION) {
				salvar();
				// salvo is still false if the save dialog was cancelled or writing failed, so the
				// window stays open.
				if (salvo) dispose();
			} else if (resposta == JOptionPane.NO_OPTION) {
				dispose();
			}
		} else {
			dispose();
		}
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(15, 84, 589, 166));
			jScrollPane.setViewportView(getTbDados());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes tbDados	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTbDados() {
		if (tbDados == null) {
			tbDados = new JTable();
			tbDados.getTableHeader().setReorderingAllowed(false);
			tbDados.setColumnSelectionAllowed(true);
		}
		// Each mode sets its model and column widths; the model is set only inside these branches,
		// so any other mode string keeps the table's default model.
		if (tipo.equals("Fixo")) {
			tbDados.setModel(fixo);
			// Only in fixed mode does typing in the table mark the analysis unsaved here; the
			// model listener at the end covers both modes.
			tbDados.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					salvo = false;
				}
			});
			tbDados.getColumnModel().getColumn(0).setPreferredWidth(20);
			tbDados.getColumnModel().getColumn(1).setPreferredWidth(20);
			tbDados.getColumnModel().getColumn(2).setPreferredWidth(40);
			tbDados.getColumnModel().getColumn(3).setPreferredWidth(45);
			tbDados.getColumnModel().getColumn(5).setPreferredWidth(50);
		} else if (tipo.equals("Alternativo")) {
			tbDados.setModel(alternativo);
			tbDados.getColumnModel().getColumn(0).setPreferredWidth(20);
			tbDados.getColumnModel().getColumn(1).setPreferredWidth(20);
			tbDados.getColumnModel().getColumn(2).setPreferredWidth(40);
			tbDados.getColumnModel().getColumn(3).setPreferredWidth(45);
			tbDados.getColumnModel().getColumn(5).setPreferredWidth(50);
			// In alternative mode, column 1 is edited with a combo box filled from the "peneiras"
			// file in the working directory.
			TableColumn colunaAbnt = tbDados.getColumnModel().getColumn(1);
	        final JComboBox comboBox = new JComboBox();
	        try {
				String arquivo = new File(".").getCanonicalPath() + "//peneiras";
				try {
					FileReader reader = new FileReader(arquivo);
					BufferedReader leitor = new BufferedReader(reader);
					String lido = null;
					while((lido = leitor.readLine()) != null) {
						// Every hyphen becomes " (" and "µm)" is appended, so a line "40-420" is
						// listed as "40 (420µm)". If the file cannot be read, the error is shown
						// and the list stays empty.
						lido = lido.replace("-", " (") + "µm)";
						comboBox.addItem(lido);
					}
					leitor.close();
					reader.close();
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo de configuração de peneiras. \nCertifique-se de que o arquivo não esteja ausente ou corrompido e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
					System.out.println(e1.getStackTrace());
				}
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo de configuração de peneiras. \nCertifique-se de que o arquivo não esteja ausente ou corrompido e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
			}
	        // Keeps linha at the selected row once a selection change has settled.
	        tbDados.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					if (evt.getValueIsAdjusting()) {
						return;
					} else { 
						linha = tbDados.getSelectedRow();
					}
				}
	        });
	        colunaAbnt.setCellEditor(new DefaultCellEditor(comboBox));
	        // When a sieve is picked, the text between "(" and "µ" is copied into column 2 of the
	        // selected row, so "40 (420µm)" puts "420" there. The row is then marked unsaved and
	        // the selection is cleared.
	        comboBox.addItemListener(new ItemListener() {
	        	public void itemStateChanged(ItemEvent e) {
	        		System.out.println("linha: " + linha);
	                linha = tbDados.getSelectedRow();
	                if (linha > -1) {
	                	String selecionado = String.valueOf(comboBox.getSelectedItem());
	                	// An item without "(" or "µ" makes substring throw here.
	                	selecionado = selecionado.substring(selecionado.indexOf("(")+1,selecionado.indexOf("µ"));
	                    tbDados.setValueAt(selecionado,linha,2);
	                    salvo = false;
	                    tbDados.getSelectionModel().clearSelection();
	                }
	          }
	        });
	        // Same copy into column 2 as the item listener, but it uses a local row index and
	        // leaves the selection in place.
	        comboBox.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		int linha = tbDados.getSelectedRow();
	                if (linha > -1) {
	                	String selecionado = String.valueOf(comboBox.getSelectedItem());
	                	selecionado = selecionado.substring(selecionado.indexOf("(")+1,selecionado.indexOf("µ"));
	                    tbDados.setValueAt(selecionado,linha,2);
	                    salvo = false;
	                }
	            }
	        });
		}
		// Toda alteração nos dados marca a análise como não salva (a coluna 5 é calculada e não é salva)
		tbDados.getModel().addTableModelListener(new TableModelListener() {
			// Only changes outside column 5 mark the analysis unsaved, so calcula writing
			// percentages does not count as an edit.
			public void tableChanged(TableModelEvent e) {
				if (e.getColumn() != 5) salvo = false;
			}
		});
		return tbDados;
	}

	/**
	 * This method initializes btMais	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtMais() {
		if (btMais == null) {
			btMais = new JButton();
			btMais.setIcon(new ImageIcon(local+"//mais"));
			btMais.setToolTipText("Adicionar linha à tabela");
			btMais.setVisible(false);
			btMais.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
					// The new row is numbered one more than the current count and given five
					// values; the model fills the sixth cell.
					int rows = modelo.getRowCount() + 1;
					modelo.addRow(new String[]{String.valueOf(rows),"","","",""});
				}
			});
		}
		return btMais;
	}

	/**
	 * This method initializes btMenos	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtMenos() {
		if (btMenos == null) {
			btMenos = new JButton();
			btMenos.setIcon(new ImageIcon(local+"//menos"));
			btMenos.setToolTipText("Excluir linha da tabela");
			btMenos.setVisible(false);
			btMenos.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DefaultTableModel modelo = (DefaultTableModel) tbDados.getModel();
					// Removes the last row; does nothing when the table is already empty.
					if (modelo.getRowCount() > 0) {
						modelo.removeRow(modelo.getRowCount()-1);
					}
				}
			});
		}
		return btMenos;
	}

	/**
	 * This method initializes btColar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtColar() {
		if (btColar == null) {
			btColar = new JButton();
			btColar.setIcon(new ImageIcon(local+"//paste"));
			btColar.setPreferredSize(new Dimension(28, 28));
			btColar.setBounds(new Rectangle(2, 2, 28, 28));
			btColar.setToolTipText("Colar pesos (Ctrl+V)");
			btColar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ColarDados();
				}
			});
			
		}
		return btColar;
	}

	/**
	 * This method initializes menuColar	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMenuColar() {
		if (menuColar == null) {
			menuColar = new JMenuItem();
			menuColar.setText("Colar pesos");
			menuColar.setMnemonic(KeyEvent.VK_L);
			menuColar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,Event.CTRL_MASK,false));
			menuColar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ColarDados();
				}
			});
		}
		return menuColar;
	}
	
	/**
	 * Cola os pesos da área de transferência (colunas separadas por tabulação,
	 * linhas por quebra de linha) na tabela, a partir da coluna "Peso peneira".
	 */
	private void ColarDados() {
		try {
		// Parsed clipboard cells, rows by columns, with room for at most 50 of each; more than
		// that ends in the error dialog.
		String[][] rows = new String[50][50];
		ClipBoard clip = new ClipBoard();
		String contents = clip.getClipboardContents();
		int charInic = 0;
		int L = 0;
		int C = 0;
		int Cx = 0;
		// Each tab closes a cell and moves to the next column; each newline closes the last cell
		// of the row and starts a new row. Text after the final newline is never stored.
		for (int i = 0; i < contents.length(); i++) {
			if (contents.substring(i,i+1).equalsIgnoreCase("\t")) {
				rows[L][C] = contents.substring(charInic,i);
				charInic = i + 1;
				C++;
				// Cx is the number of tabs seen in the row holding the last tab, so it sets how
				// many columns are pasted for every row.
				Cx = C;
			}
			if (contents.substring(i,i+1).equalsIgnoreCase("\n")) {
				rows[L][C] = contents.substring(charInic,i);
				charInic = i + 1;
				L++;
				C = 0;
			}
		}
		// Writes the parsed cells into the table starting at column 3. For example
		// "10\t25\n12\t30\n" gives two rows with Cx 1, filling columns 3 and 4 of rows 0 and 1.
		// Too many rows or columns throw and end in the error dialog.
		for (int i = 0; i < L; i++) {
			for (int j = 3; j < Cx+4; j++) {
				tbDados.setValueAt(rows[i][j-3], i, j);
			}
		}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null,"Não foi possível colar todos os pesos. \nCertifique-se de que a área de transferência contenha apenas as colunas de pesos, uma linha por peneira, e tente novamente.","Granucalc",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method initializes menuCopiar	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMenuCopiar() {
		if (menuCopiar == null) {
			menuCopiar = new JMenuItem();
			menuCopiar.setText("Copiar peso retido");
			menuCopiar.setMnemonic(KeyEvent.VK_P);
			menuCopiar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,Event.CTRL_MASK,false));
			menuCopiar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CopiarDados();
				}
			});
		}
		return menuCopiar;
	}
	
	/**
	 * Copies every cell of every row, including the percentage column, as tab-separated columns
	 * with each row ending in a newline, and puts the text on the system clipboard.
	 */
	public void CopiarDados() {
		StringBuffer sbf=new StringBuffer();
      	int numcols=tbDados.getColumnCount();
      	int numrows=tbDados.getRowCount();
      	for(int i=0;i<numrows;i++) {
			for(int j=0;j<numcols;j++) {
				sbf.append(tbDados.getValueAt(i,j));
		    	if(j<numcols-1)sbf.append("\t");
			}	
			sbf.append("\n");
      	}
        stsel = new StringSelection(sbf.toString());
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The same StringSelection is passed as both the contents and the clipboard owner.
        system.setContents(stsel,stsel);
	}

	/**
	 * This method initializes btCopiar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtCopiar() {
		if (btCopiar == null) {
			btCopiar = new JButton();
			btCopiar.setIcon(new ImageIcon(local+"//copy"));
			btCopiar.setPreferredSize(new Dimension(28, 28));
			btCopiar.setBounds(new Rectangle(2, 2, 28, 28));
			btCopiar.setToolTipText("Copiar dados da tabela (Ctrl+C)");
			btCopiar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CopiarDados();
				}
			});
			
		}
		return btCopiar;
	}

}
