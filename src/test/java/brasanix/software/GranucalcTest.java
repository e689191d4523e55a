package brasanix.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Testes do Granucalc pelas janelas do próprio programa (precisam de um display, como o Xvfb).
 * Rodam na pasta app/, onde estão as peneiras, as imagens e o manual.
 */
public class GranucalcTest {

	// Pesos de uma amostra de 100 g (retidos: 2, 8, 20, 35, 25, 8 e 2 g) nas peneiras do método fixo.
	// Calculado à mão: DGM = 10^(soma(w*log10(raiz(sup*abertura)))/soma(w)) = 780,7 µm e DPG = 2,249.
	private static final String[] PENEIRA = {"300,5","300,5","300,5","300,5","300,5","300,5","300,5"};
	/**
	 * Column 4 minus column 3 gives the retained weights: 302,5 − 300,5 = 2 g, 308,5 − 300,5 = 8
	 * g, and so on, totalling 100 g.
	 */
	private static final String[] PA = {"302,5","308,5","320,5","335,5","325,5","308,5","302,5"};
	/**
	 * resultado() turns commas into dots, so this matches 780,7 rounded to 781 and 2,249 rounded
	 * to 2.25.
	 */
	private static final String RESULTADO = "DGM: 781µm      DPG: 2.25";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@After
	public void fechaJanelas() throws Exception {
		// Every window is disposed so that tabelaAberta and responde in the next test never see
		// windows left by this one.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	// Procura na janela, e nos seus menus, o primeiro componente do tipo que satisfaz o filtro.
	static <T> T procura(Component raiz, Class<T> tipo, Predicate<T> filtro) {
		// The root is tested before its children, so the first match in depth-first order is
		// returned.
		if (tipo.isInstance(raiz) && filtro.test(tipo.cast(raiz))) return tipo.cast(raiz);
		// A JMenu keeps its items in its popup rather than in getComponents, so getMenuComponents
		// is used to reach menu items.
		Component[] filhos = raiz instanceof JMenu ? ((JMenu) raiz).getMenuComponents()
				: raiz instanceof Container ? ((Container) raiz).getComponents() : new Component[0];
		for (Component filho : filhos) {
			T achado = procura(filho, tipo, filtro);
			if (achado != null) return achado;
		}
		return null;
	}

	// Clica no item de menu ou botão com esse texto ou dica.
	static void clica(Component janela, String texto) {
		// If nothing matches, procura returns null and the NullPointerException fails the test.
		procura(janela, AbstractButton.class, b -> texto.equals(b.getText()) || texto.equals(b.getToolTipText())).doClick();
	}

	/**
	 * Runs the action on the Swing thread and returns its value. Exceptions from the action come
	 * out of get() as ExecutionException.
	 */
	static <T> T naTela(Callable<T> acao) throws Exception {
		FutureTask<T> tarefa = new FutureTask<>(acao);
		SwingUtilities.invokeAndWait(tarefa);
		return tarefa.get();
	}

	// Executa a ação na linha do Swing; um temporizador responde cada diálogo modal que ela abre
	// (JOptionPane com a resposta, JFileChooser com o arquivo ou cancelado, os outros são fechados).
	// Devolve a mensagem, ou o título, do último diálogo.
	static String responde(Object resposta, Runnable acao) throws Exception {
		// This is a one-element array so that the timer lambda can write to it.
		String[] dialogo = {null};
		// The timer fires on the Swing thread every 200 ms. It still runs while the action blocks
		// in a modal dialog, because that dialog keeps pumping events.
		Timer timer = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				// The title is kept for dialogs without an option pane. For option panes it is
				// overwritten by the message.
				dialogo[0] = ((JDialog) w).getTitle();
				JOptionPane painel = procura(w, JOptionPane.class, p -> true);
				JFileChooser escolha = procura(w, JFileChooser.class, f -> true);
				if (painel != null) {
					dialogo[0] = String.valueOf(painel.getMessage());
					painel.setValue(resposta);
				} else if (escolha != null && resposta instanceof File) {
					escolha.setSelectedFile((File) resposta);
					escolha.approveSelection();
				} else if (escolha != null) {
					escolha.cancelSelection();
				} else {
					w.dispose();
				}
			}
		});
		timer.start();
		try {
			SwingUtilities.invokeAndWait(acao);
		} finally {
			// The timer is stopped even if the action throws, so it never answers dialogs of a
			// later test.
			timer.stop();
		}
		// This is null when the action opened no dialog.
		return dialogo[0];
	}

	static Tabela tabelaAberta() {
		// This is null when no Tabela is showing.
		return (Tabela) Arrays.stream(Window.getWindows()).filter(w -> w instanceof Tabela && w.isShowing()).findFirst().orElse(null);
	}

	static Tabela novaTabela(String menu) throws Exception {
		SwingUtilities.invokeAndWait(() -> clica(new Inicial(), menu));
		return tabelaAberta();
	}

	// O botão Fechar da janela (o item Fechar do menu é procurado à parte).
	static void fechar(Tabela janela) {
		// Only JButton is matched, so the menu item with the same text is never clicked here.
		procura(janela, JButton.class, b -> "Fechar".equals(b.getText())).doClick();
	}

	static JTable tabela(Tabela janela) {
		return procura(janela, JTable.class, t -> true);
	}

	static String resultado(Tabela janela) {
		JLabel rotulo = procura(janela, JLabel.class, l -> l.getText().startsWith("DGM"));
		// This returns "" when no result label exists, which is what the invalid-weight test
		// expects.
		return rotulo == null ? "" : rotulo.getText().replace(',', '.');
	}

	static void pesa(JTable tabela) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int y = 0; y < PENEIRA.length; y++) {
				// Column 3 takes the first weight of each row and column 4 the second.
				tabela.setValueAt(PENEIRA[y], y, 3);
				tabela.setValueAt(PA[y], y, 4);
			}
		});
	}

	static String areaDeTransferencia() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	public void inicialAbreComFundoQueMudaACada5s() throws Exception {
		Inicial.main(new String[0]);
		// The 9 s limit leaves margin over the 5 s background change. Polling every 200 ms stops
		// as soon as bkg2 shows.
		long limite = System.currentTimeMillis() + 9000;
		String fundo = "";
		while (!fundo.endsWith("bkg2") && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			// lblBkg is still null until the frame has been built.
			fundo = naTela(() -> Inicial.lblBkg == null ? "" : ((ImageIcon) Inicial.lblBkg.getIcon()).getDescription());
		}
		assertTrue(fundo, fundo.endsWith("bkg2"));
		JFrame janela = naTela(() -> (JFrame) SwingUtilities.getWindowAncestor(Inicial.lblBkg));
		assertTrue(janela.isShowing());
		assertEquals("Granucalc", janela.getTitle());
		assertEquals(715, Inicial.lblBkg.getIcon().getIconWidth());
	}

	@Test
	public void sobreMostraOLogo() throws Exception {
		// The Sobre dialog has no option pane, so responde disposes it and returns its title.
		assertEquals("Sobre...", responde(null, () -> clica(new Inicial(), "Sobre")));
		Window sobre = Arrays.stream(Window.getWindows()).filter(w -> w instanceof Sobre).findFirst().get();
		assertEquals(94, procura(sobre, JLabel.class, l -> l.getIcon() != null).getIcon().getIconWidth());
	}

	@Test
	public void ajudaAbreOManualSemErro() throws Exception {
		// Sem leitor de PDF o Desktop recusa com IOException, que o programa trata com uma mensagem;
		// sem o manual.pdf a exceção escaparia daqui.
		responde(JOptionPane.OK_OPTION, () -> clica(new Inicial(), "Ajuda do Granucalc"));
	}

	@Test
	public void colarPesosPoeAsDuasColunasNasLinhas() throws Exception {
		// A tab separates columns and a newline separates rows. Only two rows are given, so row 3
		// must stay empty.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("300,5\t302,5\n300,5\t308,5\n"), null);
		Tabela janela = naTela(() -> new Tabela("Fixo"));
		SwingUtilities.invokeAndWait(() -> clica(janela, "Colar pesos"));
		JTable tabela = tabela(janela);
		assertEquals(Arrays.asList("300,5", "302,5", "300,5", "308,5", ""),
				Arrays.asList(tabela.getValueAt(0, 3), tabela.getValueAt(0, 4), tabela.getValueAt(1, 3), tabela.getValueAt(1, 4), tabela.getValueAt(2, 3)));
		assertEquals("Deseja salvar as alterações?", responde(JOptionPane.NO_OPTION, () -> fechar(janela)));
	}

	@Test
	public void copiarPoeAsLinhasDaTabelaNaAreaDeTransferencia() throws Exception {
		Tabela janela = naTela(() -> new Tabela("Fixo"));
		SwingUtilities.invokeAndWait(() -> {
			tabela(janela).setValueAt("300,5", 0, 3);
			clica(janela, "Copiar peso retido");
		});
		// Each row is copied tab-separated with its empty cells kept, so only the value typed into
		// row 1 appears.
		assertEquals("1\t5\t4000\t300,5\t\t\n2\t10\t2000\t\t\t\n3\t16\t1190\t\t\t\n4\t30\t595\t\t\t\n"
				+ "5\t50\t297\t\t\t\n6\t100\t149\t\t\t\n7\tPrato\t37\t\t\t\n", areaDeTransferencia());
	}

	@Test
	public void abrirMostraOArquivoGranESalvarGravaDeNovo() throws Exception {
		File arquivo = pasta.newFile("milho.gran");
		List<String> linhas = Arrays.asList("Granucalc", "Alternativo", "Milho", "2",
				"1", "10", "2000", "300,5", "310,5", "2", "Prato", "37", "300", "301");
		Files.write(arquivo.toPath(), linhas);
		responde(arquivo, () -> clica(new Inicial(), "Abrir"));
		Tabela janela = tabelaAberta();
		JTable tabela = tabela(janela);
		assertEquals("Granucalc - Método Alternativo", janela.getTitle());
		assertEquals(2, tabela.getRowCount());
		assertEquals(Arrays.asList("2", "Prato", "37", "300", "301"), Arrays.asList(tabela.getValueAt(1, 0),
				tabela.getValueAt(1, 1), tabela.getValueAt(1, 2), tabela.getValueAt(1, 3), tabela.getValueAt(1, 4)));
		JTextField amostra = procura(janela, JTextField.class, t -> true);
		assertEquals("Milho", amostra.getText());

		SwingUtilities.invokeAndWait(() -> {
			amostra.setText("Milho moido fino");
			clica(janela, "Salvar");
		});
		linhas.set(2, "Milho moido fino");
		// Saving must rewrite the same lines with only the sample name changed.
		assertEquals(linhas, Files.readAllLines(arquivo.toPath(), Charset.defaultCharset()));

		// Salvo, ou logo depois de aberto, o Fechar não pergunta nada.
		assertEquals(null, responde(JOptionPane.CANCEL_OPTION, () -> fechar(janela)));
		responde(arquivo, () -> clica(new Inicial(), "Abrir"));
		assertEquals(null, responde(JOptionPane.CANCEL_OPTION, () -> fechar(tabelaAberta())));
		assertEquals(null, tabelaAberta());
	}

	@Test
	public void abrirRecusaArquivoQueNaoEDoGranucalc() throws Exception {
		File arquivo = pasta.newFile("planilha.gran");
		// The first line is not "Granucalc", so opening must be refused.
		Files.write(arquivo.toPath(), Arrays.asList("Planilha", "Fixo", "Milho", "7"));
		String erro = responde(arquivo, () -> clica(new Inicial(), "Abrir"));
		assertTrue(erro.startsWith("Não foi possível abrir o arquivo selecionado."));
		assertEquals(null, tabelaAberta());
	}

	@Test
	public void metodoFixoCalculaDgmDpgEGeraORelatorio() throws Exception {
		File relatorio = new File("result.pdf");
		// The report is deleted first so that the check below reads a freshly written one.
		relatorio.delete();
		Tabela janela = novaTabela("Método Fixo");
		JTable tabela = tabela(janela);
		pesa(tabela);
		// The table is saved before calculating so that the final Fechar has no unsaved change to
		// ask about.
		responde(pasta.newFile("fixo.gran"), () -> clica(janela, "Salvar"));
		SwingUtilities.invokeAndWait(() -> clica(janela, "Calcular"));
		assertEquals(RESULTADO, resultado(janela));
		String[] percentuais = {"2.0", "8.0", "20.0", "35.0", "25.0", "8.0", "2.0"};
		for (int y = 0; y < 7; y++) {
			assertEquals(percentuais[y], String.valueOf(tabela.getValueAt(y, 5)).replace(',', '.'));
		}
		// A complete PDF ends with the %%EOF marker.
		assertTrue(new String(Files.readAllBytes(relatorio.toPath()), "ISO-8859-1").trim().endsWith("%%EOF"));
		// Os percentuais calculados não são salvos: depois do Calcular o Fechar não pergunta nada.
		assertEquals(null, responde(JOptionPane.CANCEL_OPTION, () -> fechar(janela)));
	}

	@Test
	public void metodoAlternativoMontaATabelaPelasPeneiras() throws Exception {
		Tabela janela = novaTabela("Método Alternativo");
		JTable tabela = tabela(janela);
		SwingUtilities.invokeAndWait(() -> clica(janela, "Adicionar linha à tabela"));
		assertEquals(8, tabela.getRowCount());
		SwingUtilities.invokeAndWait(() -> clica(janela, "Excluir linha da tabela"));
		assertEquals(7, tabela.getRowCount());

		// The combo must offer exactly one item per line of the peneiras file.
		List<String> peneiras = Files.readAllLines(Paths.get("peneiras"));
		String[] escolhidas = {"5 (4000µm)", "10 (2000µm)", "16 (1190µm)", "30 (595µm)", "50 (297µm)", "100 (149µm)", "Prato (37µm)"};
		JComboBox<?> combo = naTela(() -> {
			tabela.editCellAt(0, 1);
			return (JComboBox<?>) tabela.getEditorComponent();
		});
		assertEquals(peneiras.size(), combo.getItemCount());
		assertEquals("5 (4000µm)", combo.getItemAt(0));
		assertEquals("Prato (37µm)", combo.getItemAt(peneiras.size() - 1));
		for (int y = 0; y < 7; y++) {
			int linha = y;
			SwingUtilities.invokeAndWait(() -> {
				// The row is selected and edited before the combo changes, so the chosen sieve
				// lands in that row.
				tabela.changeSelection(linha, 1, false, false);
				tabela.editCellAt(linha, 1);
				combo.setSelectedItem(escolhidas[linha]);
			});
		}
		// Choosing a sieve also fills column 2 with its aperture.
		assertEquals("595", tabela.getValueAt(3, 2));
		assertEquals("30 (595µm)", tabela.getValueAt(3, 1));
		pesa(tabela);
		SwingUtilities.invokeAndWait(() -> clica(janela, "Calcular"));
		assertEquals(RESULTADO, resultado(janela));
	}

	@Test
	public void pesoComLetraMostraErroENaoCalcula() throws Exception {
		Tabela janela = novaTabela("Método Fixo");
		JTable tabela = tabela(janela);
		pesa(tabela);
		SwingUtilities.invokeAndWait(() -> tabela.setValueAt("30a,5", 2, 4));
		String erro = responde(JOptionPane.OK_OPTION, () -> clica(janela, "Calcular"));
		assertTrue(erro.contains("um número inválido foi inserido"));
		assertEquals("", resultado(janela));
		// The percentage column stays empty when the calculation is refused.
		assertEquals("", tabela.getValueAt(0, 5));
	}

	@Test
	public void fecharPerguntaSeSalvaAsAlteracoes() throws Exception {
		Tabela janela = novaTabela("Método Fixo");
		JTextField amostra = procura(janela, JTextField.class, t -> true);
		// A typed key, not setText, is what marks the sample field as changed.
		SwingUtilities.invokeAndWait(() -> amostra.dispatchEvent(
				new KeyEvent(amostra, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'M')));
		// O Fechar do menu também pergunta; Sim com o salvamento cancelado deixa a janela aberta.
		assertEquals("Deseja salvar as alterações?", responde(JOptionPane.CANCEL_OPTION,
				() -> procura(janela, JMenuItem.class, m -> "Fechar".equals(m.getText())).doClick()));
		// YES opens the save chooser. The timer cancels it because the answer is not a File, so
		// the window must stay open.
		responde(JOptionPane.YES_OPTION, () -> fechar(janela));
		assertTrue(janela.isDisplayable());
		String pergunta = responde(JOptionPane.NO_OPTION, () -> fechar(janela));
		assertEquals("Deseja salvar as alterações?", pergunta);
		assertFalse(janela.isDisplayable());

		// Um peso digitado na tabela do método alternativo, ainda em edição, também conta como alteração.
		Tabela alternativo = novaTabela("Método Alternativo");
		JTable tabela = tabela(alternativo);
		SwingUtilities.invokeAndWait(() -> {
			// The weight is left inside the cell editor and never committed to the model.
			tabela.editCellAt(0, 3);
			((JTextField) tabela.getEditorComponent()).setText("300,5");
		});
		assertEquals("Deseja salvar as alterações?", responde(JOptionPane.NO_OPTION, () -> fechar(alternativo)));
	}

	@Test
	public void testeGravaRespostasAleatorias() throws Exception {
		File arquivo = new File(pasta.getRoot(), "respostas.csv");
		responde(arquivo, () -> Teste.main(new String[0]));
		List<String> linhas = Files.readAllLines(arquivo.toPath(), Charset.defaultCharset());
		// Each line ends with ';', so splitting with limit −1 keeps the trailing empty field. 24
		// separators give 25 fields.
		assertEquals(2985, linhas.size());
		for (String linha : linhas) {
			assertTrue(linha, linha.endsWith(";") && linha.split(";", -1).length == 25);
		}
	}
}
